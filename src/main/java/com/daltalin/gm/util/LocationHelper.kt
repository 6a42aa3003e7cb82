/*
 * Requests a single device location fix and reports latitude and longitude through a
 * LocationCallback, or falls back to the last known position. Two request paths share the object's
 * state: requestLocationApi30 starts one-shot requests guarded by CancellationSignals, and
 * requestLocationLegacy registers continuous listeners. Both paths post a LocationTimeoutTask on
 * mainHandler. The first fix that arrives while locationActive is true calls
 * removeLocationUpdates, which cancels the timeout, signals and listeners and clears
 * locationActive, so later fixes are dropped. Nothing here sets locationActive to true, so a
 * caller must set it before requesting.
 */
package com.daltalin.gm.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import app.core.CallbackRunnable3
import app.core.ConsumerDispatcher
import app.core.LocationCallback
import app.core.LocationTimeoutTask
import app.core.LocationUpdateListener
import app.core.PlatformLocationCompat
import kotlin.jvm.internal.Ref

object LocationHelper {

    /**
     * Main-thread handler for timeouts and failure callbacks; removeLocationUpdates removes the
     * timeout from this same handler, so timeouts must be posted here.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Held so removeLocationUpdates can cancel a request started by requestLocationApi30; null
     * when no such request is pending.
     */
    @Volatile
    private var networkCancellationSignal: CancellationSignal? = null

    @Volatile
    private var gpsCancellationSignal: CancellationSignal? = null

    /**
     * Set only by requestLocationLegacy; removeLocationUpdates unregisters and clears both.
     */
    private var gpsLocationListener: LocationUpdateListener? = null
    private var networkLocationListener: LocationUpdateListener? = null

    /**
     * Gate for delivering a fix: both result handlers ignore fixes while it is false, and
     * removeLocationUpdates resets it, so at most one fix per request reaches the callback.
     */
    @Volatile
    var locationActive = false
    /**
     * The pending LocationTimeoutTask, kept so removeLocationUpdates can take it off mainHandler
     * once a fix arrives.
     */
    private var timeoutRunnable: Runnable? = null

    /** 返回可用的定位 Provider：优先 GPS（需精确定位权限），其次 network，均不可用时返回 null */
    private fun getAvailableProvider(context: Context): String? {
        val lm = context.applicationContext.getSystemService(Context.LOCATION_SERVICE)
                as? LocationManager ?: return null
        if (hasFineLocationPermission(context) && lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER
        }
        return if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) LocationManager.NETWORK_PROVIDER else null
    }

    fun hasFineLocationPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Starts a network request and, with fine permission, a GPS one-shot request, both reporting
     * on the main executor; the first non-null fix wins, and if neither provider starts, the
     * timeout is withdrawn and the callback gets code 4.
     */
    fun requestLocationApi30(context: Context, callback: LocationCallback, timeoutMillis: Long) {
        val lm = context.applicationContext.getSystemService(Context.LOCATION_SERVICE)
                // Without a LocationManager no timeout is scheduled, and code 3 is posted so that
                // the callback still runs asynchronously.
                as? LocationManager ?: run {
            locationActive = false
            mainHandler.post(CallbackRunnable3(callback, 3))
            return
        }

        val safeContext = context.applicationContext
        val hasFine = hasFineLocationPermission(context)

        // 使用 mainExecutor 保证回调在主线程
        val mainExecutor = context.mainExecutor
        // Shared with the timeout task and both provider handlers so that only the first of them
        // acts.
        val handled = Ref.BooleanRef()

        // network 始终请求，GPS 仅在有精确定位权限时请求
        val networkCancellationSignal = CancellationSignal()
        val gpsCancellationSignal = if (hasFine) CancellationSignal() else null

        // 回调内处理资源清理和状态更新
        val onLocationResult = { location: android.location.Location?, providerName: String ->
            if (!handled.element && locationActive && location != null) {
                // Set before anything else so that a second fix, say GPS after network, is
                // ignored.
                handled.element = true
                networkCancellationSignal.cancel()
                gpsCancellationSignal?.cancel()
                // Besides cancelling the shared signals again, this removes the timeout from
                // mainHandler and clears locationActive.
                removeLocationUpdates(lm)
                callback.onLocation(location.latitude, location.longitude)
            }
        }

        val timeout = LocationTimeoutTask(
            handled, timeoutMillis,
            networkCancellationSignal, gpsCancellationSignal,
            safeContext, lm, callback
        )
        timeoutRunnable = timeout
        // Posted before the providers start, so the no-provider branch below must withdraw it.
        mainHandler.postDelayed(timeout, timeoutMillis)

        // 取消信号赋给实例变量以便 removeLocationUpdates 同样可取消
        this.networkCancellationSignal = networkCancellationSignal
        this.gpsCancellationSignal = gpsCancellationSignal

        var anyProviderStarted = false
        // An exception from isProviderEnabled is treated as a disabled provider rather than
        // failing the request.
        val networkEnabled = try {
            lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (e: Exception) {
            false
        }
        if (networkEnabled) {
            anyProviderStarted = true
            PlatformLocationCompat.requestNetworkLocation(lm, networkCancellationSignal, mainExecutor, ConsumerDispatcher(onLocationResult, 0))
        }
        if (hasFine && gpsCancellationSignal != null) {
            val gpsEnabled = try {
                lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
            } catch (e: Exception) {
                false
            }
            if (gpsEnabled) {
                anyProviderStarted = true
                PlatformLocationCompat.requestGpsLocation(lm, gpsCancellationSignal, mainExecutor, ConsumerDispatcher(onLocationResult, 1))
            }
        }

        // Example: with only coarse permission and network disabled, GPS is never tried and
        // nothing starts, so the state is rolled back and code 4 is posted.
        if (!anyProviderStarted) {
            handled.element = true
            mainHandler.removeCallbacks(timeout)
            timeoutRunnable = null
            locationActive = false
            this.networkCancellationSignal = null
            this.gpsCancellationSignal = null
            mainHandler.post(CallbackRunnable3(callback, 4))
        }
    }

    /**
     * Registers continuous GPS listeners (fine permission only) and network listeners with zero
     * interval and zero distance on the main looper; the first fix while locationActive is true
     * goes to the callback, and the timeout is posted whichever providers started.
     */
    fun requestLocationLegacy(context: Context, callback: LocationCallback, timeoutMillis: Long) {
        val lm = context.applicationContext.getSystemService(Context.LOCATION_SERVICE)
                as? LocationManager ?: run {
            locationActive = false
            mainHandler.post(CallbackRunnable3(callback, 5))
            return
        }

        val safeContext = context.applicationContext
        val hasFine = hasFineLocationPermission(context)

        val onLocationObtained = { location: android.location.Location ->
            if (locationActive) {
                // removeLocationUpdates clears locationActive before the callback is posted, so
                // fixes from the other listener fail the check above.
                removeLocationUpdates(lm)
                mainHandler.post { callback.onLocation(location.latitude, location.longitude) }
            }
        }

        if (hasFine) {
            // Stored even when the provider is disabled; removeLocationUpdates wraps removeUpdates
            // in a try.
            val gpsListener = LocationUpdateListener(onLocationObtained, 0)
            gpsLocationListener = gpsListener
            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, gpsListener, Looper.getMainLooper())
            }
        }

        val networkListener = LocationUpdateListener(onLocationObtained, 1)
        networkLocationListener = networkListener
        if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, networkListener, Looper.getMainLooper())
        }

        // The timeout gets its own flag and a signal used nowhere else, so after a fix only
        // removeLocationUpdates stops it, by removing it from mainHandler.
        val timeout = LocationTimeoutTask(Ref.BooleanRef(), timeoutMillis, CancellationSignal(), null, safeContext, lm, callback)
        timeoutRunnable = timeout
        mainHandler.postDelayed(timeout, timeoutMillis)
    }

    fun hasAnyLocationPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(
                    context, Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 返回最后已知位置（纬度, 经度），优先 GPS，其次 network
     */
    fun getLastKnownLatLng(context: Context): Pair<Double, Double>? {
        // Returns null before touching LocationManager when neither fine nor coarse permission is
        // granted.
        if (!hasAnyLocationPermission(context)) return null
        val lm = context.applicationContext.getSystemService(Context.LOCATION_SERVICE)
                as? LocationManager ?: return null
        return try {
            // GPS is read only with fine permission; with coarse permission only, or with a null
            // GPS fix, the network fix is used.
            if (hasFineLocationPermission(context)) {
                val loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                if (loc != null) {
                    return loc.latitude to loc.longitude
                }
            }
            val networkLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            if (networkLocation != null) {
                networkLocation.latitude to networkLocation.longitude
            } else null
        } catch (e: SecurityException) {
            // 权限已检查，此处为系统级安全异常
            null
        } catch (e: Exception) {
            // Any other failure also yields null, the same result as having no cached fix.
            null
        }
    }

    /**
     * 同步移除 network 和 GPS 位置更新
     */
    fun removeLocationUpdates(lm: LocationManager?) {
        // 取消超时 Runnable
        timeoutRunnable?.let { mainHandler.removeCallbacks(it) }
        timeoutRunnable = null

        // 取消 CancellationSignal 停止定位请求
        networkCancellationSignal?.cancel()
        networkCancellationSignal = null
        gpsCancellationSignal?.cancel()
        gpsCancellationSignal = null

        // Copied to a local so that the null check and removeUpdates see the same listener.
        val gps = gpsLocationListener
        if (gps != null && lm != null) {
            // Errors are swallowed so that cleanup continues and locationActive is still reset
            // below.
            try { lm.removeUpdates(gps) } catch (e: Exception) {
            }
        }
        gpsLocationListener = null

        val network = networkLocationListener
        if (network != null && lm != null) {
            try { lm.removeUpdates(network) } catch (e: Exception) {
            }
        }
        networkLocationListener = null

        locationActive = false
    }

    /**
     * If getting the service throws, removeLocationUpdates(null) still clears the timeout,
     * signals, listener fields and locationActive, but it does not unregister the listeners.
     */
    fun stopLocationUpdates(context: Context) {
        try {
            val lm = context.applicationContext.getSystemService(Context.LOCATION_SERVICE)
                    as? LocationManager
            removeLocationUpdates(lm)
        } catch (e: Exception) {
            // 即使发生异常也要清理 Runnable 等状态
            removeLocationUpdates(null)
        }
    }

}
