/*
 * Routes messages from the game bridge to the current game host. onScript parses each message,
 * reads the host under AppActivity.lock, logs the dispatch and posts the work to the main thread.
 * There dispatch switches on the method name and calls the host's view-model managers, the host
 * itself or static helpers with values taken from params. Many handlers are given the requestId so
 * their result can be matched to the request. Interstitial outcomes come back through
 * InterFullAdCallback.
 */
package core

import android.os.Handler
import android.os.Looper
import app.core.AdCallback
import app.core.AdReportParamsBean
import app.core.BridgeContext
import app.core.EventBusHelper
import app.core.EventReporter3
import app.core.TraceEventLogger
import com.cocos.lib.JsbBridge
import com.daltalin.gm.viewmodel.manager.GMSecurityManager
import com.daltalin.gm.web.WebViewWithdrawActivity
import com.garrilix.common.ad.Mode4WarmupController
import com.like.xx.AppActivity
import org.json.JSONObject

/**
 * Receives every message the game sends: onScript(method, {"requestId": id, "params": {...}}). The
 * message goes to the active game host on the main thread, to the handler named by the method. A
 * message that is not a JSON object, or that arrives with no active host, is dropped.
 */
class JsbCallback : JsbBridge.ICallback {
    /**
     * All dispatches go through this one main-looper Handler, so they run on the UI thread in the
     * order onScript posted them.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onScript(method: String, data: String) {
        // JSONObject throws on text that is not an object. Catching every Exception here keeps a
        // bad message from escaping into the bridge's caller.
        val message = try {
            JSONObject(data)
        } catch (e: Exception) {
            return
        }
        // A missing requestId becomes "". Missing or non-object params become an empty object, so
        // each handler below reads absent keys through opt* defaults instead of failing.
        val requestId = message.optString("requestId", "")
        val params = message.optJSONObject("params") ?: JSONObject()
        // The reference is read under the same lock that guards its replacement. If there is no
        // host, the method returns before logging or posting anything.
        val host = synchronized(AppActivity.lock) { AppActivity.activeActivityRef?.get() } ?: return
        TraceEventLogger.logDispatched(host.instanceId, method, requestId)
        mainHandler.post {
            // The host is checked again when the post runs, because it may have been replaced,
            // finished or destroyed since onScript saw it.
            if (host.isActiveInstance() && !host.isFinishing && !host.isDestroyed) {
                dispatch(host, method, requestId, params)
            }
        }
    }

    /** An interstitial's end goes to the game as onInterFullAdClose / onInterFullAdFail (AppActivity.handleAdEvent). */
    private class InterFullAdCallback(val host: AppActivity, val requestId: String, val adScene: String) : AdCallback {
        /**
         * Only adScene goes back to the game; ecpm and showId are not passed on.
         */
        override fun onSuccess(ecpm: String?, showId: String?) =
            host.handleAdEvent("onAdClose", BridgeContext.buildPayload(requestId, JSONObject().put("adScene", adScene)))

        override fun onFail(code: String?, message: String?, ecpm: String?) {
            // orEmpty keeps both error keys in the payload, since JSONObject.put with a null value
            // removes the key instead of storing it.
            val params = JSONObject().put("adScene", adScene).put("errorCode", code.orEmpty()).put("errorMsg", message.orEmpty())
            host.handleAdEvent("onAdFail", BridgeContext.buildPayload(requestId, params))
        }

        /** An interstitial priced below its skip threshold ends unshown, as a close. */
        override fun onSkip(ecpm: String?, showId: String?) = onSuccess(ecpm, showId)
    }

    /**
     * A method name that matches no branch is ignored. An absent string key reads as "" or the
     * stated default (methodType POST, encrypt "3"), and an absent boolean reads as false.
     */
    private fun dispatch(host: AppActivity, method: String, requestId: String, params: JSONObject) {
        val vm = host.appViewModel
        when (method) {
            "httpsRequest" -> vm.networkManager().executeHttpsRequest(
                requestId,
                params.optString("path"),
                params.optString("methodType", "POST"),
                params.optString("encrypt", "3"),
                params.optString("params"),
            )
            "getCurHost" -> vm.configManager().reportCurHost(requestId)
            "startDetectionReport" -> vm.securityManager().startDetectionReport(
                requestId,
                params.optString("sceneCode"),
                params.optString("details"),
                params.optBoolean("isSceneReport"),
            )
            "checkDnsTampering" -> vm.securityManager().checkDnsTampering()
            "startIDReport" -> GMSecurityManager.startIDReport()
            "getDeviceLocation" -> vm.systemManager().getDeviceLocation(requestId)
            "requestLocation" -> host.requestLocationPermission()
            "isAppListPermissionGranted" -> vm.systemManager().checkAppListPermission(requestId)
            "addCalendar", "deleteCalendar" -> {
                // The parsed days are stored on the host first, because handleCalendarOperation
                // receives only the action and the requestId.
                host.calendarSpecificDays = host.parseIntList(params.optString("days"))
                host.handleCalendarOperation(
                    if (method == "addCalendar") host.calendarAddAction else host.calendarDeleteAction,
                    requestId,
                )
            }
            "getDiagnosticLogState" ->
                host.getDiagnosticLogState(BridgeContext.buildPayload(requestId, EventReporter3.currentState().toJson()))
            "showGameMixVideo", "showGameSkip5Video" -> {
                // A bound method reference picks the ad-manager call. Both methods take the same
                // eight string arguments, so one call site serves both names.
                val show = if (method == "showGameMixVideo") vm.adManager()::showGameMixVideo else vm.adManager()::showGameSkip5Video
                show(
                    requestId,
                    params.optString("videoScene"),
                    params.optString("type"),
                    params.optString("dictMixTopOn"),
                    params.optString("dictMixGdt"),
                    params.optString("ecpmGroup1"),
                    params.optString("moneyGroup1"),
                    params.optString("ecpmGroup2"),
                )
            }
            "showInterFullAd" -> Mode4WarmupController.showInterstitialAd(
                host,
                AdReportParamsBean(params.optString("from")),
                InterFullAdCallback(host, requestId, params.optString("adType")),
            )
            "openAgreement" -> vm.systemManager().openAgreement(params.optString("url"))
            "openWithdrawPage" -> WebViewWithdrawActivity.launchWithdrawPage(host, params.optString("url"))
            "openNotificationSettings" -> vm.systemManager().openNotificationSettings()
            "checkLicenseResult" -> vm.configManager().checkLicenseResult()
            "closeSplash" -> EventBusHelper.getDefault().post(SplashCloseEvent())
            "backToSplash" -> host.launchSplashIntent()
        }
    }
}
