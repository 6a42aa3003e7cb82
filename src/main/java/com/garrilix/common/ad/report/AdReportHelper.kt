/*
 * Starts reward, splash and mode-4 ads through AdManager. It wraps the caller's AdCallback in a
 * RewardAdSession, or in a ReportingAdCallback for the splash. Ad events become server reports
 * through reportEvent, then buildPayload, then upload, which picks the outbox or a direct send by
 * event type.
 */
package com.garrilix.common.ad.report

import android.app.Activity
import app.core.AdBiddingInfo
import app.core.AdCallback
import app.core.AdManager
import app.core.AdReportParamsBean
import app.core.AdReportPayload
import app.core.BackgroundExecutor2
import app.core.DispatchRunnable2
import app.core.ApdidManager
import app.core.ReportingAdCallback
import app.core.ReportSender
import app.core.StatusListener
import com.garrilix.common.ad.report.net.AdReportOutbox
import com.garrilix.common.app.JlApp
import app.core.RequestTrace
import app.core.RewardAdSession
import com.garrilix.common.ad.mode.Mode4WarmupRecoverySignal
import com.garrilix.lib_ad_garrilix_interface.constans.AdType
import java.lang.ref.WeakReference

/**
 * 广告展示入口与广告上报：把调用方回调包成上报方交给 AdManager，并把展示、点击、完成上报给服务端。
 */
object AdReportHelper {
    const val TAG = "JLAd-AdReportHelper"

    @JvmStatic
    fun showRewardAd(activity: Activity, params: AdReportParamsBean, placementId: String, callback: AdCallback?) {
        val session = RewardAdSession(callback, params, null, arrayOf(placementId))
        AdManager.showRewardAd(activity, placementId, hashMapOf("userId" to uid()), session)
    }

    /** A splash shown in its own page (the activity-hosted splash). */
    @JvmStatic
    fun showSplashAd(activity: Activity, params: AdReportParamsBean, placementId: String, callback: AdCallback?) {
        // No RewardAdSession is built here; the callback is wrapped with the params and this one
        // placement id.
        AdManager.showSplashAd(activity, placementId, null, null, ReportingAdCallback(callback, params, arrayOf(placementId)))
    }

    /** Mode-4 three-way bidding between two reward placements and an interstitial ("0" = none). */
    @JvmStatic
    fun showMode4Ad(
        activity: Activity,
        params: AdReportParamsBean,
        primary: String,
        secondary: String,
        interstitial: String,
        generation: Long,
        trace: RequestTrace,
        callback: AdCallback?,
    ) {
        // Candidates are listed in the order AdManager.showMode4Ad receives them, including "0"
        // for an unused slot.
        val session = RewardAdSession(callback, params, null, arrayOf(primary, secondary, interstitial))
        session.rewardRecord = trace
        session.enabled = true
        // The session's end lets the mode-4 warm-up refill what the show used.
        session.closeAction = { BackgroundExecutor2.post(DispatchRunnable2(Mode4WarmupRecoverySignal.AD_TERMINAL, WeakReference(activity), 11)) }
        AdManager.showMode4Ad(activity, primary, secondary, interstitial, generation, hashMapOf("userId" to uid()), session)
    }

    @JvmStatic
    fun reportEvent(ecpm: AdBiddingInfo, adType: AdType, event: AdEvent, params: AdReportParamsBean, sceneKey: String?, adExt: String?) {
        upload(buildPayload(ecpm, adType, event.eventType, params, sceneKey, adExt))
    }

    /**
     * A missing uid becomes an empty string, so payloads and the userId extra never get null.
     */
    @JvmStatic
    fun uid(): String = ApdidManager.getUid().orEmpty()

    /**
     * bigType is the AdType ordinal plus one, as text: the first constant gives "1" and the third
     * gives "3". moduleType prefers sceneKey over params.moduleType. A null ecpm becomes "0", and
     * null slot, network and request ids become empty. showId and encryptEcpm pass through as they
     * are.
     */
    @JvmStatic
    fun buildPayload(
        ecpm: AdBiddingInfo,
        adType: AdType,
        eventType: String,
        params: AdReportParamsBean,
        sceneKey: String?,
        adExt: String?,
    ) = AdReportPayload(
        uid = uid(),
        aid = ecpm.slotId.orEmpty(),
        bigType = (adType.ordinal + 1).toString(),
        smallType = ecpm.networkName.orEmpty(),
        eventType = eventType,
        moduleType = sceneKey ?: params.moduleType,
        ecpm = ecpm.ecpm ?: "0",
        requestId = ecpm.requestId.orEmpty(),
        showId = ecpm.showId,
        encryptEcpm = ecpm.encryptEcpm,
        reportId = params.reportId,
        adDesc = params.adDesc,
        levelNum = params.levelNum,
        adExt = adExt,
    )

    /** Sends one report to the app's server; finish reports go through the durable outbox. */
    @JvmStatic
    fun upload(payload: AdReportPayload) {
        // The match is on the string, so any payload whose eventType is "3" takes the outbox path.
        if (payload.eventType == AdEvent.FINISH.eventType) {
            // Without this return, a finish report would also go through ReportSender.
            AdReportOutbox.enqueueFinish(JlApp.instance, payload)
            return
        }
        // A new ReportSender is made for each report. The arguments are positional, so their order
        // must match sendAdReport's parameters.
        ReportSender(2).sendAdReport(
            payload.uid, payload.aid, payload.bigType, payload.smallType, payload.eventType, payload.moduleType,
            payload.ecpm, payload.requestId, payload.showId, payload.encryptEcpm, payload.reportId, payload.adDesc,
            payload.levelNum, payload.adExt, StatusListener(0)
        )
    }
}
