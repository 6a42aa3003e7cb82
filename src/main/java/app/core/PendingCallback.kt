package app.core

import com.garrilix.mvvm.secure.LicenseGate

/** A request waiting in the licence gate: what runs when it opens and what hears that it failed. */
class PendingCallback(
    val onReady: () -> Unit,
    val onUnavailable: (LicenseGate.Unavailable) -> Unit,
)
