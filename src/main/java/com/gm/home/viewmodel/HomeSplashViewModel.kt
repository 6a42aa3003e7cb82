/*
 * Runs the splash-screen ad flow from a ViewModel. Construction posts a delayed task on a Handler.
 * The UI then reaches the ad either through startSplash directly or through loadSplashConfig,
 * which under the old configuration starts an AppConfigManager guard timer instead. startSplash
 * works through a chain of switch checks, each of which can end early by setting a LiveData.
 * Otherwise it requests the splash ad into the weakly held container, using the weakly held
 * activity. The container must be set whenever the activity is, and clear() must run at the end to
 * drop pending handler work and the config helper.
 */
package com.gm.home.viewmodel

import android.os.Handler
import android.os.SystemClock
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.garrilix.common.ad.Mode4WarmupController
import com.garrilix.common.app.JlApp
import com.garrilix.lib_ad_garrilix_interface.constans.AdType
import app.core.AdIdConfigCache
import app.core.AdManager
import app.core.AdReportParamsBean
import app.core.AdSwitchConfig
import app.core.AppConfigManager
import app.core.CallbackRouter
import core.ConfigCallback
import app.core.DnsEventReporter
import core.AdTypeTracker
import core.IndexedRunnable
import app.core.LayoutConfig
import app.core.ReportingAdCallback
import app.core.StringUtils2
import app.core.TextCodec
import java.lang.ref.WeakReference
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class HomeSplashViewModel public constructor() : BaseViewModel() {
    public var adLoaded: Boolean = false

    public var scale: Float = 0.0F

    public var splashConfigHelper: AppConfigManager? = null

    /**
     * Weak references let the ViewModel, which outlives configuration changes, avoid keeping the
     * activity or its views alive; clear() drops both.
     */
    public var adContainerRef: WeakReference<FrameLayout>? = null

    public var activityRef: WeakReference<FragmentActivity>? = null

    public var isLoadingSplash: Boolean = false

    public final val TAG: String = "HomeSplashViewModel"

    /**
     * Read by scheduleSplash inside init, so it must stay declared above the init block; with 100,
     * the first task runs about 100 ms after construction.
     */
    public var delayMillis: Long = 100

    /**
     * Handler() binds to the Looper of the constructing thread, so the ViewModel has to be created
     * on a thread that has one, normally the main thread.
     */
    public final val handler: Handler? = Handler()

    public final val skipSplashLiveData: MutableLiveData<Float> = MutableLiveData()

    /**
     * Set to true by startSplash whenever a switch check forces the splash to be skipped, at the
     * same moment JlApp.skipFlag is set.
     */
    public final val showSkipLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Set when a layoutType 0 splash has already been shown, in place of loading it again.
     */
    public final val showNoticeLiveData: MutableLiveData<Boolean> = MutableLiveData()

    public final val showLoadingLiveData: MutableLiveData<Boolean> = MutableLiveData()

    public final val showErrorLiveData: MutableLiveData<Boolean> = MutableLiveData()

    public final val finishLiveData: MutableLiveData<Boolean> = MutableLiveData()

    public final val actionLiveData: MutableLiveData<Boolean> = MutableLiveData()

    public final val adCompleteLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Matched in startSplash to pick the report name; an empty value counts the same as a MAIN
     * launch.
     */
    public var launchAction: String = ""

    public var launchCount: Int = 0

    init {
        // Runs after every property initialiser above, so handler and delayMillis are already set;
        // splashShown is reset so the first layoutType 0 run counts as not yet shown.
        scheduleSplash()
        launchCount = 0
        JlApp.instance.splashShown = false
    }

    /**
     * 释放资源（闪屏完成后由 Activity 调用）。
     */
    public fun clear() {
        // A null token removes every pending callback and message on this handler, including the
        // task posted by scheduleSplash, so it cannot fire after teardown.
        handler?.removeCallbacksAndMessages(null)
        // Set only on the old-config path of loadSplashConfig; nulled afterwards so a second
        // clear() does nothing.
        splashConfigHelper?.release()
        splashConfigHelper = null
        activityRef?.clear()
        adContainerRef?.clear()
        activityRef = null
        adContainerRef = null
    }

    /**
     * 启动调度——`handler.postDelayed(timing, delay)` 延后拉开关/广告。
     */
    public final fun scheduleSplash() {
        // Each call queues another task rather than rescheduling the earlier one.
        handler?.postDelayed(IndexedRunnable(this, 8), delayMillis)
    }

    /**
     * 拉开屏广告：
     * 1. 检查开关（强制跳过 + 布局类型对应的开屏开关 + 是否已展示过）
     * 2. 从 activityRef 拿到 Activity
     * 3. 按 launchAction 得出上报名称
     * 4. 取广告容器并调 AdManager.showSplashAd() 拉取广告
     * 5. 上报一次开屏加载
     */
    public fun startSplash() {
        val layoutType: Int = LayoutConfig.layoutType
        val app = JlApp.instance
        // forceSkip is checked before every switch, so the splash is skipped even when the
        // switches would allow it.
        if (app.forceSkip) {
            app.skipFlag = true
            showSkipLiveData.setValue(true)
            return
        }
        AppConfigManager.appConfig!!.isStoreKpSwitch
        // For example, layoutType 1 with isStoreKpSwitch false skips; layoutType 0 is governed by
        // isXxlKpSwitch instead; any other layoutType passes both checks.
        if (layoutType == 1 && !AppConfigManager.appConfig!!.isStoreKpSwitch) {
            JlApp.instance.skipFlag = true
            showSkipLiveData.setValue(true)
            return
        }
        AppConfigManager.appConfig!!.isXxlKpSwitch
        if (layoutType == 0 && !AppConfigManager.appConfig!!.isXxlKpSwitch) {
            JlApp.instance.skipFlag = true
            showSkipLiveData.setValue(true)
            return
        }
        // Only layoutType 0 is limited to one showing; a repeat request raises the notice and
        // leaves skipFlag untouched.
        if (layoutType == 0 && JlApp.instance.splashShown) {
            showNoticeLiveData.setValue(true)
            return
        }
        // Marked before the ad request, so a later call sees splashShown as true even when the
        // activity turns out to be gone.
        isLoadingSplash = true
        JlApp.instance.splashShown = true
        JlApp.instance.skipFlag = false

        val activity: FragmentActivity? = activityRef?.get()
        if (activity != null) {
            // 上报名称取决于启动来源
            val reportId: String = when (launchAction) {
                "android.intent.action.MAIN", "" -> "启动开屏"
                "3" -> StringUtils2.wrapText("假", TextCodec.decode("xz;"), "开屏")
                "4", "5", "6" -> "通知栏开屏"
                else -> "快捷方式营销文案开屏"
            }

            val reportParams = AdReportParamsBean(reportId = reportId)

            // Throws if the container reference was never set or was cleared while the activity is
            // still reachable.
            val container: FrameLayout = adContainerRef?.get()!!

            val callbackRouter = CallbackRouter(this, 3)
            val switches = AdSwitchConfig

            // When the store splash switch is off or the first-disable switch is on, no ad is
            // requested and the router's onSuccess is called directly with null arguments.
            if (!switches.isStoreSplashAdSwitch()) {
                callbackRouter.onSuccess(null, null)
            } else if (switches.isFirstDisableSplashAdSwitch()) {
                callbackRouter.onSuccess(null, null)
            } else {
                val placementId: String? = AdIdConfigCache.getSplashId()
                // The array keeps the raw, possibly null ID for the reporting callback.
                val placementIds = arrayOf(placementId)
                Mode4WarmupController.splashRequestElapsed.set(SystemClock.elapsedRealtime())
                // A missing splash ID throws here, after the request time has already been updated.
                val splashAdId: String = placementId!!
                AdTypeTracker.track(AdType.SPLASH)
                AdManager.showSplashAd(activity, splashAdId, container, null, ReportingAdCallback(callbackRouter, reportParams, placementIds))
            }
        }
        // Reached on every path past the switch checks, including when no activity was found or
        // the ad was bypassed; the early returns above skip it.
        DnsEventReporter.getInstance()
        DnsEventReporter.reportEvent(JlApp.instance.applicationContext, "count_splash_load")
    }

    /**
     * 旧配置下先拉开关再拉广告，新配置下直接拉广告。
     */
    public fun loadSplashConfig() {
        // appConfig!! throws if the configuration has not been loaded yet.
        if (!AppConfigManager.appConfig!!.isNewConfig()) {
            val cfgHelper = AppConfigManager(ConfigCallback(this))
            // Stored so clear() can release it.
            splashConfigHelper = cfgHelper
            cfgHelper.startGuardTimer()
        } else {
            startSplash()
        }
    }

}
