/*
 * Hosts the Cocos game as an Android activity: it shows a splash image over the game view,
 * forwards lifecycle calls to the SDK wrapper, and answers game requests for calendar reminders,
 * location, installed-app access, shortcuts, diagnostic logs, ads and withdrawals. Messages to the
 * game all go through dispatchToGame, which sends them only while this instance is the one
 * recorded in the companion's lock-guarded activeActivityRef and activeActivityId pair. onCreate
 * claims that slot and onDestroy gives it up only if it still holds it, so a late-dying old
 * instance cannot take messages meant for a newer one. Delayed work is posted as
 * ActivityCleanupTask objects on BackgroundExecutor2, and onDestroy cancels every pending one.
 */
package com.like.xx

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ShortcutManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.azhon.appupdate.helper.UpdateAppHelper
import com.cocos.lib.CocosActivity
import com.cocos.lib.CocosHelper
import com.cocos.lib.JsbBridge
import com.cocos.service.SDKWrapper
import com.garrilix.common.app.JlApp
import com.garrilix.common.utils.GsonUtil
import com.daltalin.gm.util.calendar.CalendarRemindUtil
import com.daltalin.gm.viewmodel.AppViewModel
import com.daltalin.gm.viewmodel.PermissionViewModel
import com.daltalin.gm.viewmodel.YiDunBusinessType
import com.daltalin.gm.viewmodel.YiDunViewModel
import com.daltalin.gm.viewmodel.manager.InitialYiDunRiskReporter
import com.netease.htprotect.HTProtect
import com.update.sdk.UpdateSDK
import com.zz.auto_config.R
import app.core.ActionTask
import app.core.ActivityCleanupTask
import app.core.ActivityHolder
import app.core.AppConfigManager
import app.core.AppListPermissionChecker
import app.core.BackgroundExecutor2
import app.core.BridgeContext
import app.core.CalendarHandlerHolder
import app.core.DelegatedCallTask
import app.core.DispatchRunnable2
import com.garrilix.common.ad.mode.Mode4WarmupRecoverySignal
import app.core.DiagnosticState
import app.core.EventBusHelper
import app.core.EventReporter3
import app.core.EventSubscription
import core.JsbCallback
import app.core.LayoutConfig
import core.LicenseRecoveredEvent
import app.core.NoOpHolder
import app.core.ResourceWrapper
import app.core.SensorManagerUtil
import app.core.ShortcutHelper
import app.core.ShortcutResultCallback
import core.SplashCloseEvent
import app.core.TrackEvent
import app.core.TraceEventLogger
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class AppActivity : CocosActivity(), ActivityHolder {
    // 引擎线程回调写入，需保证可见性
    @Volatile
    var diagnosticLogActive = false
    /**
     * Stays set after a send until a dispatch callback reports otherwise; it is false whenever
     * this instance is not the active one, is finishing, or has no engine surface.
     */
    @JvmField
    val logTag = "AppActivity"
    /**
     * Each instance takes the next value from the shared counter, so the first is 1; the companion
     * uses 0 to mean no active instance, so no live activity can match it.
     */
    val instanceId = activityCounter.incrementAndGet()
    
    /**
     * Attached in onCreate and detached in onDestroy by instanceId, so work the view model does
     * for an older instance can be told apart from this one's.
     */
    @JvmField
    val appViewModel = AppViewModel()

    // Calendar action constants
    val calendarQueryAction = 1
    /**
     * The calendar callback compares its result code against these values, so changing either one
     * changes which branch handles a result.
     */
    val calendarAddAction = 1
    val calendarDeleteAction = 2

    /**
     * Non-null from initView until removeSplashView runs, either on SplashCloseEvent, on the
     * splash timeout, or in onDestroy.
     */
    var splashView: ImageView? = null
    @JvmField
    var splashTimeoutTask: ActionTask? = null
    var contentLayout: FrameLayout? = null
    @JvmField
    var startTask: ActionTask? = null
    /**
     * Optional day list passed to every calendar reminder call; when it is null, the no-list
     * overload of checkHasData is used instead.
     */
    var calendarSpecificDays: ArrayList<Int>? = null
    var calendarManager: CalendarRemindUtil? = null

    /**
     * Set only while a location request is outstanding; onLocationPermissionResult and onDestroy
     * cancel and clear it.
     */
    @JvmField
    var locationTimeoutTask: ActionTask? = null
    /**
     * Guards against a second location request while one is in flight, and makes a permission
     * result arriving after the timeout or after onDestroy be ignored.
     */
    @JvmField
    var locationPermissionPending = false

    @JvmField
    var licenseTask: ActionTask? = null
    /**
     * Read from LayoutConfig at the start of onCreate and used for both the theme and the splash
     * drawable, so the two always match.
     */
    var defaultLayout: Boolean = true

    override fun initView() {
        super.initView()
        // The splash image is added as a child of the engine's content view, on top of what is
        // already there, and stretched with FIT_XY to fill it.
        contentLayout = findViewById(contentViewId)
        splashView = ImageView(this).apply {
            scaleType = ImageView.ScaleType.FIT_XY
        }
        splashView?.setImageResource(if (defaultLayout) R.drawable.auto_splash_img else R.drawable.auto_feed_splash_img)
        contentLayout?.addView(splashView)
        LayoutConfig.isFirstStart()
        LayoutConfig.setStartCount()

        // A fallback that fires after 10,000 ms in case no SplashCloseEvent arrives; onCloseSplash
        // cancels it.
        splashTimeoutTask = ActivityCleanupTask(this, 0)
        BackgroundExecutor2.postDelayed(splashTimeoutTask!!, 10000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        SDKWrapper.shared().onActivityResult(requestCode, resultCode, data)
        UpdateSDK.instance.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        SDKWrapper.shared().onBackPressed()
        super.onBackPressed()
    }

    @EventSubscription(threadMode = ThreadMode.MAIN)
    fun onCloseSplash(event: SplashCloseEvent) {
        // Cancels the fallback timer first so it cannot fire after the splash is gone;
        // removeSplashView is safe to call a second time anyway.
        splashTimeoutTask?.let { BackgroundExecutor2.removeCallbacks(it) }
        splashTimeoutTask = null
        removeSplashView()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        SDKWrapper.shared().onConfigurationChanged(newConfig)
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate creates the window, so the layout choice
        // is read first.
        defaultLayout = LayoutConfig.isDefaultLayout()
        setTheme(if (defaultLayout) com.garrilix.common.R.style.Theme_AppSplash else com.garrilix.common.R.style.Theme_AppSplash_Feed)
        super.onCreate(savedInstanceState)

        // Registering the same subscriber twice would throw, so the check keeps recreation paths
        // safe.
        if (!EventBusHelper.getDefault().isRegistered(this@AppActivity)) {
            EventBusHelper.getDefault().register(this@AppActivity)
        }
        TraceEventLogger.enabled = false
        appViewModel.attach(this)
        appViewModel.listener = this
        appViewModel.activityRef = WeakReference(this)
        appViewModel.ownerId = instanceId
        // Long.MIN_VALUE stands for no pending request token, the same value the code below writes
        // back after consuming one.
        appViewModel.pendingToken = Long.MIN_VALUE

        SDKWrapper.shared().init(this)
        // The reference, the id and the JSB callback are set together under the lock, so
        // isActiveInstance never sees one updated without the other.
        synchronized(lock) {
            activeActivityRef = java.lang.ref.WeakReference(this@AppActivity)
            activeActivityId = instanceId
            JsbBridge.setCallback(jsbCallback)
        }

        // 延迟执行检测
        licenseTask = ActivityCleanupTask(this, 2)
        // The license check is delayed by 100 ms; onLicenseRecovered does nothing while this task
        // is still held.
        BackgroundExecutor2.postDelayed(licenseTask!!, 100)
        // The update SDK, which gets this activity's results, prompts here when the server has another version.
        UpdateAppHelper.getInstance().attachActivity(this, false)

        // Creates the security view model once; the checks below then preload the reward-video
        // business type and, if initView already produced a content layout, bind it under the name
        // "Game".
        val securityManager = appViewModel.securityManager()
        if (securityManager.viewModel == null) {
            securityManager.viewModel = YiDunViewModel()
        }
        val layout = contentLayout
        val manager = appViewModel.securityManager()
        if (manager.viewModel != null) {
            YiDunViewModel.preload(YiDunBusinessType.REWARD_VIDEO)
        }
        if (layout != null && manager.viewModel != null) {
            YiDunViewModel.bindLayout(layout, "Game")
        }
    }

    override fun onDestroy() {
        // 清理位置权限状态
        locationTimeoutTask?.let { BackgroundExecutor2.removeCallbacks(it) }
        locationTimeoutTask = null
        locationPermissionPending = false
        if (EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().unregister(this)
        }
        super.onDestroy()
        synchronized(lock) {
            // Clears the shared slot only if it still points at this instance; a newer activity
            // that already registered keeps its claim.
            if (activeActivityId == instanceId && activeActivityRef?.get() === this) {
                activeActivityRef = null
                activeActivityId = 0
            }
        }
        appViewModel.detach(instanceId)
        splashTimeoutTask?.let { BackgroundExecutor2.removeCallbacks(it) }
        licenseTask?.let { BackgroundExecutor2.removeCallbacks(it) }
        startTask?.let { BackgroundExecutor2.removeCallbacks(it) }
        splashTimeoutTask = null
        licenseTask = null
        startTask = null
        removeSplashView()
        contentLayout = null
        SDKWrapper.shared().onDestroy()
        // Only the root activity of the task marks the app as no longer running, so finishing a
        // secondary instance leaves the flag alone.
        if (!this.isTaskRoot) return
        JlApp.instance.running = false
    }

    @EventSubscription(threadMode = ThreadMode.MAIN)
    fun onDiagnosticLogStateChanged(event: ResourceWrapper) {
        // Forwards state changes only after the game has asked for diagnostic state at least once
        // and only for the active instance.
        if (diagnosticLogEnabled.get() && this.isActiveInstance()) {
            sendDiagnosticStateChanged(event.resource)
        }
    }

    @EventSubscription(threadMode = ThreadMode.MAIN)
    fun onLicenseRecovered(event: LicenseRecoveredEvent) {
        // Ignored while the delayed license task is still held or the activity is closing.
        if (!this.isFinishing && !this.isDestroyed && this.licenseTask == null) {
            appViewModel.recoverLicense()
        }
    }

    override fun onLowMemory() {
        SDKWrapper.shared().onLowMemory()
        super.onLowMemory()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        SDKWrapper.shared().onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        SDKWrapper.shared().onPause()
        // 停止传感器监听
        val listening = SensorManagerUtil.listening
        val sensor = SensorManagerUtil.accelerometer
        if (sensor != null && listening) {
            SensorManagerUtil.sensorManager?.unregisterListener(SensorManagerUtil.sensorListener, sensor)
            SensorManagerUtil.listening = false
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == calendarPermissionRequestCode) {
            // An empty result array means the request was cancelled, so no reminder is added; one
            // denied entry is enough to skip it.
            if (grantResults.isNotEmpty()) {
                var allGranted = true
                for (result in grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false
                        break
                    }
                }
                if (allGranted) {
                    calendarManager?.let {
                        CalendarRemindUtil.addCalendarReminder(
                            it,
                            this,
                            true,
                            calendarSpecificDays
                        )
                    }
                }
            }
        } else if (requestCode == locationPermissionRequestCode) {
            // Results for a request that already timed out or finished are dropped here.
            if (!locationPermissionPending) return
            // Reads the current permission state instead of grantResults, so either fine or coarse
            // access counts as granted.
            val fine = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            val coarse = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            val anyGranted = fine || coarse
            if (!anyGranted) {
                shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
                shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
            }
            onLocationPermissionResult(anyGranted)
        } else if (requestCode == 1003) {
            // Handles the installed-apps request, which has a literal request code rather than a
            // companion constant.
            val appListGranted = AppListPermissionChecker.canReadInstalledApps(this)
            val manager = appViewModel.systemManager()
            if (manager.permissionRequested) {
                // The request time doubles as a session token; it is reset to Long.MIN_VALUE so a
                // repeated result cannot be matched again.
                val requestToken = manager.lastRequestTime
                manager.permissionRequested = false
                manager.lastRequestTime = Long.MIN_VALUE
                val bridge = manager.ctx
                // If the page's JS session changed since the request was made, the pending request
                // ids are cleared and no state is reported.
                if (requestToken != bridge.getJsRequestSessionId()) {
                    // 请求已不属于当前页面，丢弃挂起的回调
                    manager.pendingRequestIds.clear()
                } else {
                    // Granted only if the check passes for this activity and again for the
                    // bridge's own activity, which must still exist.
                    val stillGranted = if (appListGranted) {
                        val activity = bridge.activity
                        activity != null && AppListPermissionChecker.canReadInstalledApps(activity)
                    } else {
                        false
                    }
                    manager.updatePermissionState(stillGranted)
                }
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        SDKWrapper.shared().onRestart()
        // Back in the foreground: the mode-4 warm-up checks its caches again.
        BackgroundExecutor2.post(DispatchRunnable2(Mode4WarmupRecoverySignal.APP_FOREGROUND, WeakReference(this), 11))
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        SDKWrapper.shared().onRestoreInstanceState(savedInstanceState)
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Resuming re-sends the current diagnostic state when the game has asked for it but the last
     * send was not confirmed.
     */
    override fun onResume() {
        super.onResume()
        SDKWrapper.shared().onResume()
        SensorManagerUtil.registerSensor()
        if (diagnosticLogEnabled.get() && !diagnosticLogActive) {
            sendDiagnosticStateChanged(EventReporter3.currentState())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        SDKWrapper.shared().onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        SDKWrapper.shared().onStart()
        super.onStart()
        // Touch registration is paired with unregisterTouchEvent in onStop and happens only when
        // the security view model exists.
        if (appViewModel.securityManager().viewModel != null) {
            HTProtect.registerTouchEvent(1, 1)
        }
        // Cancels any task from an earlier onStart so repeated start cycles leave only one pending
        // 50 ms task.
        startTask?.let { BackgroundExecutor2.removeCallbacks(it) }
        startTask = ActivityCleanupTask(this, 1)
        BackgroundExecutor2.postDelayed(startTask!!, 50)
    }

    override fun onStop() {
        super.onStop()
        SDKWrapper.shared().onStop()
        if (appViewModel.securityManager().viewModel != null) {
            HTProtect.unregisterTouchEvent()
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Levels above RUNNING_CRITICAL (15), such as UI_HIDDEN at 20 or the background levels,
        // are ignored; for example 10 maps to "low" and 5 to "moderate", while values under 5 send
        // nothing.
        if (level > TRIM_MEMORY_RUNNING_CRITICAL) return
        when {
            level >= TRIM_MEMORY_RUNNING_CRITICAL -> notifyMemoryPressure("critical")
            level >= TRIM_MEMORY_RUNNING_LOW -> notifyMemoryPressure("low")
            level >= TRIM_MEMORY_RUNNING_MODERATE -> notifyMemoryPressure("moderate")
        }
    }

    @EventSubscription(threadMode = ThreadMode.MAIN)
    fun onYiDunInitialized(event: NoOpHolder) {
        // Runs the initial risk check against the view model's config only while the activity is
        // alive.
        if (!this@AppActivity.isFinishing && !this@AppActivity.isDestroyed) {
            appViewModel.securityManager()
            InitialYiDunRiskReporter.check(appViewModel.newConfig)
        }
    }

    fun updateShortcuts() {
        // The non-null assertion throws if the app config has not been loaded before this is
        // called.
        val appConfig = AppConfigManager.appConfig!!
        val shortcuts = appConfig.app_shortcuts
        GsonUtil.serializedToJson(shortcuts)

        val shortcutManager = getSystemService(ShortcutManager::class.java)
        // All dynamic shortcuts are removed first, so an empty or null list from the config leaves
        // none published.
        shortcutManager.removeAllDynamicShortcuts()
        if (!shortcuts.isNullOrEmpty()) {
            ShortcutHelper.publishShortcuts(
                this,
                shortcuts,
                ShortcutResultCallback(this, 0)
            )
        }
    }

    fun sendDiagnosticStateChanged(state: DiagnosticState) {
        // Any failed guard marks the state as not delivered and sends nothing.
        if (!this.isActiveInstance() || isFinishing || isDestroyed || mSurfaceView == null) {
            diagnosticLogActive = false
            return
        }
        // 发送请求前设为 false，等回调再设 true
        diagnosticLogActive = false
        // The payload has the form {"requestId":"-1","params":state}; "-1" is the request id used
        // for pushes the game did not ask for.
        val payload = JSONObject()
            .put("requestId", "-1")
            .put("params", state.toJson())
            .toString()
        // 回调结果决定最终状态
        dispatchToGame("diagnosticLogStateChanged", payload) { executed ->
            if (this.isActiveInstance()) {
                // A callback that arrives after another instance took over leaves the flag
                // untouched.
                diagnosticLogActive = executed
            }
        }
    }

    /**
     * Setting the companion flag makes later onResume calls and ResourceWrapper events push state,
     * and because it lives in the companion it also applies to later instances.
     */
    fun getDiagnosticLogState(data: String) {
        // 记录游戏端已请求诊断日志状态
        diagnosticLogEnabled.set(true)
        // 实际状态先保持为 false，等回调再更新
        diagnosticLogActive = false
        dispatchToGame("getDiagnosticLogState", data) { executed ->
            if (this.isActiveInstance()) {
                diagnosticLogActive = executed
            }
        }
    }

    /**
     * Maps ad close and fail events to the interstitial/full-screen method names; any other event
     * type is dropped without a message.
     */
    fun handleAdEvent(eventType: String, data: String) {
        when (eventType) {
            "onAdClose" -> sendToJs("onInterFullAdClose", data)
            "onAdFail" -> sendToJs("onInterFullAdFail", data)
        }
    }

    /**
     * Installs a result callback on the shared CalendarRemindUtil and then starts the reminder
     * call, with add mode when actionType equals calendarAddAction.
     */
    fun handleCalendarOperation(actionType: Int, requestId: String) {
        if (calendarManager == null) {
            calendarManager = CalendarRemindUtil()
        }
        // The callback is replaced on every call, so only the latest operation's actionType and
        // requestId are used when a result arrives.
        calendarManager?.callBack = { resultCode ->
            if (resultCode == 0) {
                val writePermission =
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR)
                val readPermission =
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR)
                // With both calendar permissions granted the reminder is added at once; otherwise
                // only the missing ones are requested, and onRequestPermissionsResult retries the
                // add.
                if (writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED) {
                    calendarManager?.let {
                        CalendarRemindUtil.addCalendarReminder(
                            it,
                            this,
                            true,
                            calendarSpecificDays
                        )
                    }
                } else {
                    val permissionsToRequest: MutableList<String> =
                        ArrayList()
                    if (writePermission != PackageManager.PERMISSION_GRANTED) permissionsToRequest.add(
                        Manifest.permission.WRITE_CALENDAR
                    )
                    if (readPermission != PackageManager.PERMISSION_GRANTED) permissionsToRequest.add(
                        Manifest.permission.READ_CALENDAR
                    )
                    if (permissionsToRequest.isNotEmpty()) {
                        try {
                            ActivityCompat.requestPermissions(
                                this,
                                permissionsToRequest.toTypedArray<String>(),
                                calendarPermissionRequestCode
                            )
                        } catch (e: Exception) {
                            // A failed permission request is reported by posting task kind 0 with
                            // a Chinese "permission request failed, please retry" message to the
                            // calendar handler, if one exists.
                            val toastArgs = arrayOf<Any>()
                            CalendarHandlerHolder.handler?.post(
                                DelegatedCallTask(0, "权限申请失败，请重试", toastArgs)
                            )
                        }
                    }
                }
            } else if (resultCode == calendarQueryAction || resultCode == calendarDeleteAction) {
                // 通知结果
                val hasData = if (calendarSpecificDays != null) {
                    // The checkHasData overload with a day list is used when specific days were
                    // set, otherwise the no-list overload.
                    CalendarRemindUtil.checkHasData(this, calendarSpecificDays!!)
                } else {
                    CalendarRemindUtil.checkHasData(this)
                }
                // Success is reported only if the calendar now matches the request: data present
                // after an add, or absent after a delete; otherwise the game gets no reply.
                if ((actionType == calendarAddAction && hasData) || (actionType == calendarDeleteAction && !hasData)) {
                    val js = if (actionType == calendarAddAction) {
                        "addCalendarSuccess"
                    } else {
                        "deleteCalendarSuccess"
                    }
                    val emptyParams = JSONObject()
                    val calendarResponse = JSONObject().apply {
                        put("requestId", requestId)
                        put("params", emptyParams)
                    }
                    sendToJs(js, calendarResponse.toString())
                }
            }
        }
        calendarManager?.let {
            CalendarRemindUtil.addCalendarReminder(it, this, actionType == calendarAddAction, calendarSpecificDays)
        }
    }

    fun sendToJs(methodName: String, params: String) {
        // A fire-and-forget form of dispatchToGame with no callback.
        dispatchToGame(methodName, params, null)
    }

    fun notifyMemoryPressure(level: String) {
        // Skips the notice while closing or before the engine surface exists, so no drop is logged
        // for it.
        if (this.isFinishing || this.isDestroyed || mSurfaceView == null) {
            return
        }
        sendToJs("onMemoryPressure", level)
    }

    fun isActiveInstance(): Boolean {
        // Both the id and the weak reference must match; a cleared reference or a newer id makes
        // this false.
        synchronized(lock) {
            return activeActivityId == instanceId && activeActivityRef?.get() === this
        }
    }

    /** The withdraw flow's steps go to the game as withdrawInterrupt, withdrawSuccess or showWithdrawRealNameDialog. */
    @EventSubscription(threadMode = ThreadMode.MAIN)
    fun onTrackEvent(event: TrackEvent) {
        // Event data that is missing or not valid JSON becomes an empty object, so the game still
        // receives the event.
        val params = event.data?.let { runCatching { JSONObject(it) }.getOrNull() } ?: JSONObject()
        val payload = BridgeContext.buildPayload("-1", params)
        // Event types other than these three are ignored.
        when (event.eventType) {
            "EVENT_TYPE_INTERRUPT" -> handleWithdrawEvent("withdrawInterrupt", payload)
            "EVENT_TYPE_SUCCESS" -> handleWithdrawEvent("withdrawSuccess", payload)
            "EVENT_TYPE_VERIFY_USER_INFO" -> handleWithdrawEvent("showWithdrawRealNameDialog", payload)
        }
    }

    fun handleWithdrawEvent(eventType: String, data: String) {
        when (eventType) {
            "withdrawInterrupt" -> sendToJs("withdrawInterrupt", data)
            "withdrawSuccess" -> sendToJs("withdrawSuccess", data)
            "showWithdrawRealNameDialog" -> sendToJs("showWithdrawRealNameDialog", data)
        }
    }

    fun onSplashTimeout() {
        removeSplashView()
    }

    fun removeSplashView() {
        // Detaches the view from any parent and drops its drawable; calling it again finds a null
        // view and only clears the window background.
        splashView?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            view.setImageDrawable(null)
        }
        splashView = null
        window.setBackgroundDrawable(null)
    }

    fun requestLocationPermission() {
        val fine = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        val coarse = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        // Returns early while a request is in flight, even if permission was granted in the
        // meantime.
        if (locationPermissionPending) {
            return
        }
        // Without either location permission, a 115,000 ms timeout task is armed before the dialog
        // is shown; with either one, the result is reported as granted right away.
        if (!fine && !coarse) {
            locationPermissionPending = true
            locationTimeoutTask?.let { BackgroundExecutor2.removeCallbacks(it) }
            locationTimeoutTask = ActivityCleanupTask(this, 3)
            BackgroundExecutor2.postDelayed(locationTimeoutTask!!, locationTimeoutMs)
            try {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ),
                    locationPermissionRequestCode
                )
            } catch (e: RuntimeException) {
                // If requestPermissions throws, a denial is reported immediately, which also
                // cancels the timeout just armed.
                onLocationPermissionResult(false)
            }
        } else {
            onLocationPermissionResult(true)
        }
    }

    fun onLocationPermissionResult(granted: Boolean) {
        // Clears the timeout and the pending flag first, so a system result arriving later is
        // dropped by onRequestPermissionsResult.
        locationTimeoutTask?.let { BackgroundExecutor2.removeCallbacks(it) }
        locationTimeoutTask = null
        locationPermissionPending = false
        // Granted is sent as the strings "1" or "0", not as a JSON boolean.
        val grantedValue = if (granted) "1" else "0"
        val paramsJson = JSONObject().apply { put("granted", grantedValue) }
        val response = JSONObject().apply {
            put("requestId", "-1")
            put("params", paramsJson)
        }
        sendToJs("requestLocation", response.toString())
        appViewModel.systemManager()
        PermissionViewModel().onLocationResult(granted)
        // 处理 pending 的定位请求
        val manager = this.appViewModel.systemManager()
        val pendingRequest = manager.pendingLocationRequestId
        // A queued device-location request runs once permission is granted; on denial it is
        // answered with errorCode "1" and "Permission denied", and the pending id is cleared in
        // both cases.
        if (granted && pendingRequest != null) {
            manager.pendingLocationRequestId = null
            manager.getDeviceLocation(pendingRequest)
        } else if (!granted) {
            manager.pendingLocationRequestId = null
            if (pendingRequest != null) {
                val error = JSONObject()
                error.put("success", false)
                error.put("errorCode", "1")
                error.put("errorMsg", "Permission denied")
                val bridge = manager.ctx
                val json = BridgeContext.buildPayload(pendingRequest, error)
                // The error reaches the game only if the bridge still has an activity holder;
                // otherwise the request is cleared without a reply.
                val holder = bridge.activityHolder()
                if (holder != null) {
                    (holder as AppActivity).sendToJs("getDeviceLocation", json)
                }
            }
        }
    }

    /**
     * Splits on commas and keeps values of 0 or more, so "3, 5,-1" gives [3, 5]; blank input, "-1"
     * alone, or any part that is not a number such as "a" gives null.
     */
    fun parseIntList(raw: String): ArrayList<Int>? {
        if (raw.isBlank()) return null
        return try {
            val trimmed = raw.split(",").map { it.trim().toInt() }.filter { it >= 0 }
            if (trimmed.isEmpty()) null else ArrayList(trimmed)
        } catch (e: NumberFormatException) {
            null
        }
    }

    fun dispatchToGame(
        methodName: String,
        data: String,
        callback: ((Boolean) -> Unit)? = null
    ) {
        // The three guards are checked in order, and each logs the drop with its reason, reports
        // phase 1, 2 or 3, and gives the callback false.
        if (!this.isActiveInstance()) {
            TraceEventLogger.logDropped(methodName, data, instanceId, "owner_released")
            reportBridgeError(methodName, 1503, 1, data.length)
            invokeCallbackSafely(callback, false)
            return
        }
        if (isFinishing || isDestroyed) {
            TraceEventLogger.logDropped(methodName, data, instanceId, "activity_destroyed")
            reportBridgeError(methodName, 1503, 2, data.length)
            invokeCallbackSafely(callback, false)
            return
        }
        if (mSurfaceView == null) {
            TraceEventLogger.logDropped(methodName, data, instanceId, "engine_unavailable")
            reportBridgeError(methodName, 1503, 3, data.length)
            invokeCallbackSafely(callback, false)
            return
        }

        // Logged once the guards pass and before the task is queued, so an enqueued entry can
        // still be followed by a phase 6 failure below.
        TraceEventLogger.writeEvent(instanceId, "OUT_ENQUEUED", methodName, data, null)

        try {
            // The message and callback run later on the game thread, so the callback may be
            // invoked off the main thread.
            CocosHelper.runOnGameThread(
                DelegatedCallTask(this, methodName, data, callback, 7)
            )
        } catch (e: Exception) {
            reportBridgeError(methodName, 1503, 6, data.length)
            invokeCallbackSafely(callback, false)
        }
    }

    /**
     * Forwards the four ad statuses under the same names; any other status is ignored.
     */
    fun handleAdStatus(status: String, data: String) {
        when (status) {
            "onAdShow" -> sendToJs("onAdShow", data)
            "onAdClose" -> sendToJs("onAdClose", data)
            "onAdFail" -> sendToJs("onAdFail", data)
            "onAdSkip" -> sendToJs("onAdSkip", data)
        }
    }

    fun launchSplashIntent() {
        try {
            val i = Intent().apply {
                // The implicit action is built from the package name; this activity finishes only
                // after startActivity succeeds, and if no activity matches the exception is
                // swallowed and this one stays open.
                action = "com.gm.splash.${this@AppActivity.packageName}"
                putExtra("launch_action", "")
            }
            this@AppActivity.startActivity(i)
            this@AppActivity.finish()
        } catch (e: Exception) {
            // 未找到开屏页时忽略
        }
    }

    companion object {

        /**
         * Shared across instances, so ids stay distinct and keep increasing when the activity is
         * recreated.
         */
        val activityCounter = AtomicLong(0)

        // 游戏端是否请求过诊断日志状态
        val diagnosticLogEnabled = AtomicBoolean(false)

        /**
         * Failures of the diagnostic methods are not reported; every other method name is reported
         * with its error code, phase and payload length.
         */
        fun reportBridgeError(methodName: String, errorCode: Int, phase: Int, payloadLength: Int) {
            if (methodName == "diagnosticLogStateChanged" || methodName == "getDiagnosticLogState" || methodName == "diagnosticEvent") {
                return
            }
            EventReporter3.report(errorCode, phase, 0L, payloadLength.toLong(), 0)
        }

        /**
         * Guards activeActivityRef, activeActivityId and the JSB callback registration as one
         * unit.
         */
        val lock = Any()
        @Volatile
        var activeActivityRef: java.lang.ref.WeakReference<AppActivity>? = null
        @Volatile
        var activeActivityId: Long = 0
        const val calendarPermissionRequestCode = 1001
        const val locationPermissionRequestCode = 1002
        val jsbCallback = JsbCallback()
        /**
         * About two minutes before an unanswered location request is given up.
         */
        const val locationTimeoutMs = 115000L

        /**
         * Callbacks are optional, and a RuntimeException thrown by one is swallowed so the error
         * paths in dispatchToGame still return normally.
         */
        fun invokeCallbackSafely(callback: ((Boolean) -> Unit)?, success: Boolean) {
            try {
                callback?.invoke(success)
            } catch (e: RuntimeException) {
                // 回调异常不影响桥接流程
            }
        }
    }
}
