/*
 * Sends an ad failure to the event reporter as metric 1705, together with the mapped error code
 * and the ad type's ordinal plus one.
 */
package com.garrilix.common.ad.report

import app.core.EventReporter3
import app.core.ErrorCodeMapper
import com.garrilix.lib_ad_garrilix_interface.constans.AdType

/**
 * 广告失败上报：作为 1705 指标事件记录失败码，extra 为广告位 id 的哈希。
 */
object ReportSender {
    @JvmStatic
    fun sendReportOnError(placementIds: Array<out String?>?, adType: AdType, sceneKey: String?, code: String?, msg: String?) {
        // The first non-null, non-empty id wins; a null array or one with no such id falls back to
        // an empty string rather than null.
        val placement = placementIds?.firstOrNull { !it.isNullOrEmpty() }.orEmpty()
        EventReporter3.report(1705, ErrorCodeMapper.map(code, msg), 0L, placement.hashCode().toLong(), adType.ordinal + 1)
    }
}
