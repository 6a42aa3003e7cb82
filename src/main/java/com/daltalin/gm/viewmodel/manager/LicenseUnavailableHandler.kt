/*
 * When LicenseGate reports the license as unavailable, posts a ManagerUnavailableTask to
 * BackgroundExecutor2 carrying the weak manager reference and the unavailable info.
 */
package com.daltalin.gm.viewmodel.manager

import app.core.BackgroundExecutor2
import app.core.ManagerUnavailableTask
import com.garrilix.mvvm.secure.LicenseGate
import java.lang.ref.WeakReference

internal class LicenseUnavailableHandler(private val managerRef: WeakReference<GMConfigManager>) : (LicenseGate.Unavailable) -> Unit {
    override fun invoke(unavailable: LicenseGate.Unavailable) {
        BackgroundExecutor2.post(ManagerUnavailableTask(managerRef, unavailable, 3, 0))
    }
}
