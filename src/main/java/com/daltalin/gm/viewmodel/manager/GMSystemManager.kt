/*
 * Serves system-level bridge calls: the agreement page, notification settings, device location and
 * the installed-apps permission. Location checks permission first, parking the request id and
 * asking the activity for permission if it is missing. It then stops any running request, checks
 * that location services are on and requests a fix with a 15 s timeout; every failure goes to the
 * wrapped callback through LocationHelper's main handler. App-list checks queue request ids,
 * prompt at most once, and answer every queued id through updatePermissionState.
 */
package com.daltalin.gm.viewmodel.manager

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.core.AppListPermissionChecker
import app.core.BridgeContext
import app.core.CallbackRunnable
import app.core.CallbackRunnable3
import app.core.LocationCallback2
import com.garrilix.common.app.JlApp
import com.garrilix.common.webview.WebViewActivity
import com.like.xx.AppActivity
import com.daltalin.gm.util.InstalledAppsManager.AppListAccessMode
import com.daltalin.gm.util.LocationHelper
import com.daltalin.gm.viewmodel.PermissionViewModel
import org.json.JSONObject

/**
 * 系统管理器
 *
 * 负责权限管理、位置服务、通知设置等系统级功能
 */
class GMSystemManager(
    @JvmField val ctx: BridgeContext,
) {
    companion object

    /**
     * Set when the permission prompt is shown so later checks do not prompt again; it is reset
     * only when requestPermissions throws.
     */
    @JvmField
    var permissionRequested: Boolean = false

    /** 待处理的位置请求 ID（等待定位权限） */
    @JvmField
    var pendingLocationRequestId: String? = null

    /**
     * Starts as null, so the first updatePermissionState always notifies PermissionViewModel.
     */
    @JvmField
    var lastPermissionState: Boolean? = null

    /** 权限变化时统一回传 JS 的 requestId */
    @JvmField
    val pendingRequestIds = LinkedHashSet<String>()

    /**
     * Long.MIN_VALUE means no prompt is outstanding; otherwise it holds the JS session id captured
     * when the prompt was shown.
     */
    @JvmField
    var lastRequestTime: Long = Long.MIN_VALUE

    fun openAgreement(url: String) {
        WebViewActivity.start(ctx.activity, url, "用户协议", false)
    }

    /**
     * 获取设备位置（GPS / 网络定位）
     */
    fun getDeviceLocation(requestId: String) {
        val appContext = JlApp.instance.applicationContext
        // 0. 检查定位权限，无权限则触发申请
        if (!LocationHelper.hasAnyLocationPermission(appContext)) {
            // The id is parked so the location request can be answered after the permission result
            // arrives.
            pendingLocationRequestId = requestId
            ctx.activityHolder()?.let { (it as AppActivity).requestLocationPermission() }
            return
        }
        pendingLocationRequestId = null
        val callback =
            DeviceLocationCallback(this, requestId)
        // 权限类型：fine / coarse / none
        val permission = if (LocationHelper.hasFineLocationPermission(appContext)) "fine" else if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) "coarse" else "none"
        val wrappedCallback = LocationCallback2(
            callback,
            appContext,
            permission,
        )
        // 1. 先清理之前的定位请求
        if (LocationHelper.locationActive) {
            LocationHelper.stopLocationUpdates(appContext)
        }
        // 2. 检查权限
        if (!LocationHelper.hasAnyLocationPermission(appContext)) {
            // Status 0 goes to the callback when no location permission is found after the earlier
            // cleanup.
            LocationHelper.mainHandler.post(CallbackRunnable3(wrappedCallback, 0))
            return
        }
        // 3. 检查系统定位服务是否开启
        val locationManager = appContext.applicationContext.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        // isLocationEnabled 失败时改查 GPS 与网络定位（分步 try-catch，避免一个失败影响其他检查）
        val locationServiceEnabled = locationManager?.let {
            try {
                it.isLocationEnabled
            } catch (e: Exception) {
                // 检查 GPS
                var gpsEnabled = false
                try {
                    gpsEnabled = it.isProviderEnabled(LocationManager.GPS_PROVIDER)
                } catch (e2: Exception) { }
                // 检查网络
                var networkEnabled = false
                try {
                    networkEnabled = it.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                } catch (e2: Exception) { }
                gpsEnabled || networkEnabled
            }
        } ?: false
        if (locationManager == null || !locationServiceEnabled) {
            // Status 1 tells the callback that system location services are off.
            LocationHelper.mainHandler.post(CallbackRunnable3(wrappedCallback, 1))
            return
        }
        // 4. Android 14+ 前台服务定位权限检查（结果未使用）
        if (Build.VERSION.SDK_INT >= 34) {
            val fgLocationGranted =
                ContextCompat.checkSelfPermission(
                    appContext,
                    Manifest.permission.FOREGROUND_SERVICE_LOCATION,
                ) == PackageManager.PERMISSION_GRANTED
        }
        // 5. 标记定位活跃
        LocationHelper.locationActive = true
        // 6. 请求位置（API 30+ 与旧版本分别处理，超时 15 秒）
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                LocationHelper.requestLocationApi30(appContext, wrappedCallback, 15_000L)
            } else {
                LocationHelper.requestLocationLegacy(appContext, wrappedCallback, 15_000L)
            }
        } catch (e: SecurityException) {
            // Updates are stopped on failure; a SecurityException maps to status 2 and any other
            // exception is passed on with code 1.
            LocationHelper.stopLocationUpdates(appContext)
            LocationHelper.mainHandler.post(CallbackRunnable3(wrappedCallback, 2))
        } catch (e: Exception) {
            LocationHelper.stopLocationUpdates(appContext)
            LocationHelper.mainHandler.post(CallbackRunnable(wrappedCallback, e, 1))
        }
    }

    /**
     * 打开系统应用通知设置页面
     */
    fun openNotificationSettings() {
        val activity = ctx.activity ?: return
        val intent =
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
            }
        activity.startActivity(intent)
    }

    fun updatePermissionState(granted: Boolean) {
        // PermissionViewModel hears only actual changes, but every queued id is answered on every
        // call.
        if (lastPermissionState != granted) {
            lastPermissionState = granted
            PermissionViewModel().onAppListPermissionChanged(granted)
        }
        // A snapshot is taken and the set cleared first, so each queued id gets exactly one
        // answer; for example, queued ids a and b both receive the current state and the set ends
        // empty.
        val requestIds = ArrayList(pendingRequestIds)
        pendingRequestIds.clear()
        requestIds.forEach { id ->
            sendAppListPermission(id, granted)
        }
    }

    /**
     * Answers isAppListPermissionGranted: requestId joins the ids waiting for the answer; the
     * permission is asked for once, and the answer comes from onRequestPermissionsResult(1003).
     */
    fun checkAppListPermission(requestId: String?) {
        // A null or empty requestId is not queued, but the permission state is still evaluated and
        // any waiting ids are answered.
        val activeRequestId = if (requestId == null) {
            null
        } else if (requestId.length > 0) {
            requestId
        } else {
            null
        }
        if (activeRequestId != null) {
            pendingRequestIds.add(activeRequestId)
        }

        val activity = ctx.activity
        if (activity == null) {
            // Without an activity every waiting id is answered false.
            updatePermissionState(false)
            return
        }

        when (AppListPermissionChecker.getAccessMode(activity)) {
            // These access modes never prompt and always answer false.
            AppListAccessMode.QUERY_CAPABILITY_UNAVAILABLE,
            AppListAccessMode.UNTRUSTED_PERMISSION_PROVIDER,
            AppListAccessMode.PLATFORM_ONLY,
            -> updatePermissionState(false)

            else ->
                if (AppListPermissionChecker.canReadInstalledApps(activity)) {
                    updatePermissionState(true)
                } else if (!permissionRequested) {
                    // The value stored as the request time is the JS session id, not a clock
                    // reading.
                    val now = ctx.getJsRequestSessionId()
                    permissionRequested = true
                    lastRequestTime = now
                    try {
                        ActivityCompat.requestPermissions(
                            activity,
                            arrayOf("com.android.permission.GET_INSTALLED_APPS"),
                            1003,
                        )
                    } catch (e: RuntimeException) {
                        // Rolling back lets a later call prompt again, and everyone waiting is
                        // answered false.
                        permissionRequested = false
                        lastRequestTime = Long.MIN_VALUE
                        updatePermissionState(false)
                    }
                }
        }
    }

    fun sendAppListPermission(requestId: String, granted: Boolean) {
        // hasPermission is sent as the string "true" or "false", not as a JSON boolean.
        ctx.activityHolder()?.let { jsApi ->
            val data = BridgeContext.buildPayload(
                requestId,
                JSONObject().put("hasPermission", granted.toString()),
            )
            (jsApi as AppActivity).sendToJs("isAppListPermissionGranted", data)
        }
    }
}
