package app.core

import com.daltalin.gm.viewmodel.manager.GMConfigManager
import com.garrilix.mvvm.secure.LicenseGate
import java.lang.ref.WeakReference

/**
 * Tells a manager, if it is still alive, that the licence is unavailable; [kind] 3 is
 * GMConfigManager, which tells the game (onSDKLicenseFailed).
 */
class ManagerUnavailableTask(
    private val managerRef: WeakReference<*>,
    private val notice: LicenseGate.Unavailable,
    private val kind: Int,
    private val attempt: Int,
) : Runnable {
    override fun run() {
        val manager = managerRef.get() ?: return
        when (kind) {
            3 -> GMConfigManager.reportLicenseFailure(manager as GMConfigManager, notice.reason)
        }
    }
}
