/*
 * Does nothing. checkLicenseResult passes it as the non-null first callback to
 * LicenseGate.requestLicense.
 */
package com.daltalin.gm.viewmodel.manager

internal object LicenseResultNoop : () -> Unit {
    override fun invoke() = Unit
}
