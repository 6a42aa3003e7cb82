package app.core

import com.garrilix.mvvm.secure.LicenseGate

/**
 * The config fetch behind the licence gate: it runs once the gate is open; a closed gate reaches the
 * manager as the failure -999.
 */
class GuardTask(private val manager: AppConfigManager) : Runnable {
    override fun run() {
        manager.guardHandle = LicenseGate.runJavaWhenReady(
            { manager.fetchConfig() },
            { manager.onFailed(false, -999, "SDK未授权，无法提供服务") },
        )
    }
}
