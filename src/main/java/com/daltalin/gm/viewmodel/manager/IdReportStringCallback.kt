/*
 * Ignores any string it receives; usable wherever a (String) -> Unit is required.
 */
package com.daltalin.gm.viewmodel.manager

/**
 * 空回调：
 * - (String) -> Unit
 */
internal object IdReportStringCallback : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
