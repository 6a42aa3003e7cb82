/*
 * Posts a ReportRiskTask to InitialYiDunRiskReporter.mainHandler, carrying the risk result and the
 * attempt number captured at construction.
 */
package com.daltalin.gm.viewmodel.manager

import app.core.ReportRiskTask

/**
 * 捕获当前重试次数的风险检测回调，结果投递到 handler。
 */
internal class RiskCheckCallback(
    private val currentAttempt: Int
) : (Boolean) -> Unit {
    override fun invoke(isRisk: Boolean) {
        InitialYiDunRiskReporter.mainHandler.post(ReportRiskTask(isRisk, currentAttempt))
    }
}
