/*
 * Holds a single log tag constant and no other state.
 */
package com.garrilix.common.ad.report

/** 完成（发奖）上报方的日志标签。 */
object AdEventReportHelper {
    const val TAG = "JLAd-AdEventReportHelper"
}
