package app.core

/** The result of one location request: a fix, or an error code with its message. */
interface LocationCallback {
    fun onLocation(latitude: Double, longitude: Double)

    fun onError(code: Int, msg: String)
}
