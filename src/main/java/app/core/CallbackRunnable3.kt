package app.core

/**
 * Posts a location error by its code: 0 no permission, 1 location service off, 2 refused by the
 * system, 3 no fix in time or no location service, 4 no provider, 5 no location service.
 */
class CallbackRunnable3(private val callback: LocationCallback, private val code: Int) : Runnable {
    override fun run() {
        val msg = when (code) {
            0 -> "No location permission"
            1 -> "Location service disabled"
            2 -> "Location permission denied"
            4 -> "No location provider"
            else -> "Location unavailable"
        }
        callback.onError(code, msg)
    }
}
