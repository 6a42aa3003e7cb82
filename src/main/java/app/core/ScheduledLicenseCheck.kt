package app.core

import com.daltalin.gm.viewmodel.manager.GMConfigManager

/** A licence check run again later; [mode] 3 is GMConfigManager.checkLicenseResult. */
class ScheduledLicenseCheck(private val target: Any, private val mode: Int) : ActionTask() {
    override fun run() {
        when (mode) {
            3 -> (target as GMConfigManager).checkLicenseResult()
        }
    }
}
