/*
 * Passes a location fix to the callback only when its reported accuracy radius is at most 500
 * metres, and drops coarser fixes without notice. Provider enable, disable and status events are
 * accepted and ignored in every mode.
 */
package app.core

import android.location.Location
import android.location.LocationListener
import android.os.Bundle

class LocationUpdateListener(
    private val callback: (Location) -> Unit,
    private val mode: Int
) : LocationListener {

    override fun onLocationChanged(location: Location) {
        // Both branches apply the same 500-metre test, so mode does not change which fixes reach
        // the callback. For example, a fix with accuracy 120 passes and one with 800 is dropped.
        when (mode) {
            0 -> {
                // Mode 0: Only call callback if accuracy is good
                if (location.accuracy <= 500f) {
                    callback(location)
                } else {
                    location.accuracy
                }
            }
            else -> {
                if (location.accuracy <= 500f) {
                    callback(location)
                } else {
                    location.accuracy
                }
            }
        }
    }

    override fun onProviderEnabled(provider: String) {
        when (mode) {
            0 -> {
            }
            else -> {
            }
        }
    }

    override fun onProviderDisabled(provider: String) {
        when (mode) {
            0 -> {
            }
            else -> {
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }
}
