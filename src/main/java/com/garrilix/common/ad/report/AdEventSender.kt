/*
 * Forwards each ad event unchanged to AdReportHelper.reportEvent and passes state through as the
 * report's adExt.
 */
package com.garrilix.common.ad.report

import app.core.AdBiddingInfo
import app.core.AdReportParamsBean
import com.garrilix.lib_ad_garrilix_interface.constans.AdType

/**
 * 完成（发奖）上报：review 状态写入 adExt。
 */
object AdEventSender {
    /**
     * Follows reportEvent's routing: FINISH goes to the outbox and every other event is sent
     * directly.
     */
    @JvmStatic
    fun sendEvent(
        ecpm: AdBiddingInfo,
        adType: AdType,
        event: AdEvent,
        params: AdReportParamsBean,
        sceneKey: String?,
        state: String?,
    ) = AdReportHelper.reportEvent(ecpm, adType, event, params, sceneKey, state)
}
