package com.daltalin.gm.viewmodel.manager

/**
 * 空回调：
 * - (Int, String) -> Unit
 */
internal object IdReportStatusCallback : (Int, String) -> Unit {
    /**
     * Ignores both code and message; one shared stateless instance serves every caller.
     */
    override fun invoke(code: Int, msg: String) = Unit
}
