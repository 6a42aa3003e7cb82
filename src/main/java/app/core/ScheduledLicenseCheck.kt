package app.core

import com.daltalin.gm.viewmodel.manager.GMConfigManager
import com.garrilix.common.auth.MessageAuthFragment

/**
 * A task run again later: [mode] 0 is the SMS page's countdown tick (the label shows the seconds
 * left, one comes off, and the page schedules the next tick or resets the button); 3 is
 * GMConfigManager.checkLicenseResult.
 */
class ScheduledLicenseCheck(private val target: Any, private val mode: Int) : ActionTask() {
    override fun run() {
        when (mode) {
            0 -> {
                val page = target as MessageAuthFragment
                if (page.isActivityInvalid) return
                page.captchaTv.text = "重新获取" + page.captchaCooldown + "s"
                page.captchaCooldown--
                page.refreshCaptchaButton()
            }
            3 -> (target as GMConfigManager).checkLicenseResult()
        }
    }
}
