package app.core

import com.garrilix.common.ad.report.AdEvent
import com.garrilix.common.ad.report.AdEventSender
import com.garrilix.common.ad.report.ReportSender
import com.garrilix.lib_ad_garrilix_interface.constans.AdType

/**
 * 插全屏、信息流、开屏的上报包装：适配器把广告事件交给它，它上报后再转给调用方的回调。
 */
open class ReportingAdCallback(
    val callback: AdCallback?,
    params: AdReportParamsBean,
    placementIds: Array<out String?>,
    scenePrefix: String? = null,
) : AdReporter2(params, scenePrefix, placementIds) {

    fun onBeforeAdShow() = forward { callback?.start() }

    fun onAdShow(adType: AdType, info: AdBiddingInfo) {
        forward { reportShow(adType, info) }
        forward { callback?.onShow(adType, info.ecpm, info.showId) }
    }

    fun onAdClick(adType: AdType, info: com.garrilix.gromore.adapter.ConvertEcpm) = forward { reportClick(adType, info) }

    /** The ad ran its course (closed after showing, or a feed ad placed). */
    fun onAdComplete(adType: AdType, info: AdBiddingInfo) {
        // A bid's winner (a reward watched to the end, or the interstitial) is finished as the reward sessions report it.
        if (adType == AdType.REWARD_REWARD || adType == AdType.REWARD_INTERFULL) forward { AdEventSender.sendEvent(info, adType, AdEvent.FINISH, sceneStr, getSceneKey(adType), null) }
        forward { callback?.onSuccess(info.ecpm, info.showId) }
    }

    fun onAdSkip(adType: AdType, info: AdBiddingInfo) = forward { callback?.onSkip(info.ecpm, info.showId) }

    fun onAdFail(adType: AdType, code: Int, msg: String?) {
        forward { ReportSender.sendReportOnError(aryParam, adType, getSceneKey(adType), code.toString(), msg) }
        forward { callback?.onFail(code.toString(), msg, null) }
    }

    /** A throwing caller or reporter never reaches the ad SDK. */
    private inline fun forward(block: () -> Unit) {
        try {
            block()
        } catch (_: RuntimeException) {
        } catch (_: LinkageError) {
        }
    }
}
