package app.core

import android.app.Activity

/** A mode-4 request's ad events (GromoreAdListener) under the names its callers use. */
typealias FailCallback = GromoreAdListener

typealias AdEventListener = GromoreAdListener

/** The page a mode-4 request's interstitial shows on. */
typealias InterFullHost = Activity

/** Told once when a mode-4 request's terminal event (success, cancel or failure) goes through. */
fun interface TerminalCallback {
    fun onTerminal(failed: Boolean)
}
