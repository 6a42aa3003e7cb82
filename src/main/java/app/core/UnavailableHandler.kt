package app.core

import com.garrilix.mvvm.secure.LicenseGate

/** Java's form of the handler told that the licence gate refused a request. */
fun interface UnavailableHandler {
    fun onUnavailable(unavailable: LicenseGate.Unavailable)
}
