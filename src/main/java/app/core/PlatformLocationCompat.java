/*
 * Static wrappers that make framework calls directly: one-shot location requests, decor fitting
 * and inset animation bounds. The location methods require getCurrentLocation and the window
 * method requires setDecorFitsSystemWindows, both added in API 30, so callers must check the SDK
 * level first.
 */
package app.core;

import android.graphics.Insets;
import android.location.LocationManager;
import android.os.CancellationSignal;
import android.view.Window;
import android.view.WindowInsetsAnimation;

import java.util.concurrent.Executor;

/**
 * 平台 API 的直接调用封装。
 */
public abstract class PlatformLocationCompat {

    /**
     * Same string as LocationManager's GPS provider name.
     */
    public static final String GPS_PROVIDER = "gps";

    /**
     * Same string as LocationManager's network provider name.
     */
    public static final String NETWORK_PROVIDER = "network";

    public static void requestGpsLocation(LocationManager locationManager, CancellationSignal cancellationSignal,
                                   Executor executor, ConsumerDispatcher locationListener) {
        // The method reference adapts ConsumerDispatcher to the Consumer<Location> parameter. The
        // result arrives on the executor and may be null when no fix is available.
        locationManager.getCurrentLocation(GPS_PROVIDER, cancellationSignal, executor, locationListener::accept);
    }

    public static void requestNetworkLocation(LocationManager locationManager, CancellationSignal cancellationSignal,
                                       Executor executor, ConsumerDispatcher locationListener) {
        locationManager.getCurrentLocation(NETWORK_PROVIDER, cancellationSignal, executor, locationListener::accept);
    }

    public static void enableDecorFitting(Window window) {
        // Passing true lets the framework fit the decor view to system window insets.
        window.setDecorFitsSystemWindows(true);
    }

    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    /**
     * Does nothing.
     */
    public static void noop() {

    }
}
