/*
 * Runs when a location request times out, but only while LocationHelper.locationActive is true and
 * the shared flag is unset. It cancels both signals, stops updates, and reports the last known
 * position or error 3.
 */
package app.core

import android.content.Context
import android.location.LocationManager
import android.os.CancellationSignal
import com.daltalin.gm.util.LocationHelper
import kotlin.jvm.internal.Ref

/**
 * 定位请求超时任务
 *
 * 功能：超时后取消定位请求、停止位置更新，并以最近已知位置或超时错误回调
 */
class LocationTimeoutTask(
    val handled: Ref.BooleanRef,
    timeout: Long,
    val networkSignal: CancellationSignal,
    val signal: CancellationSignal?,
    val context: Context?,
    val locationManager: LocationManager?,
    callback: LocationCallback
) : Runnable {

    val callback: LocationCallback = callback

    override fun run() {
        if (LocationHelper.locationActive && !handled.element) {
            // The flag is set first so that a later run does not report again.
            handled.element = true
            networkSignal.cancel()
            signal?.cancel()
            // The last-known position is read before updates are removed, and a null context
            // throws here.
            val lastKnown = LocationHelper.getLastKnownLatLng(context!!)
            LocationHelper.removeLocationUpdates(locationManager)
            // The callback must also be a LocationCallback2, or the cast throws.
            if (lastKnown != null) {
                (callback as LocationCallback2).onLocation(lastKnown.first, lastKnown.second)
            } else {
                (callback as LocationCallback2).onError(3, "Location request timeout")
            }
        }
    }
}
