/*
 * Delivers a location result or a failure to a callback when run, so the result can be handed to
 * another thread as a Runnable.
 */
package app.core

import android.location.Location

class CallbackRunnable(
    private val callback: LocationCallback,
    private val payload: Any?,
    private val kind: Int
) : Runnable {

    override fun run() {
        // Kind 0 treats payload as a Location; any other kind treats it as an Exception, and a
        // null message is sent as "Unknown error" with code 4.
        when (kind) {
            0 -> {
                val loc = payload as Location
                (callback as LocationCallback2).onLocation(loc.latitude, loc.longitude)
            }
            else -> {
                val err = payload as Exception
                (callback as LocationCallback2).onError(4, err.message ?: "Unknown error")
            }
        }
    }
}
