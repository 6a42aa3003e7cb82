package app.core

import android.util.Log
import com.garrilix.common.app.JlApp

/** The start's device fingerprint failed; the start goes on without it. */
class FingerprintFailureCallback(val app: JlApp) : (String) -> Unit {
    override fun invoke(message: String) {
        Log.w("JlApp", "device fingerprint failed: $message")
    }
}
