/*
 * Stand-in for the GroMore/Pangle ad SDK (com.bytedance.sdk.openadsdk, an outside ad service that is not
 * rebuilt): only the members the app calls. Init and start answer on the main looper; ads are served by
 * AdNetworkStandIn.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static Context appContext;
    private static TTAdConfig config;
    private static volatile boolean ready;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        appContext = context.getApplicationContext();
        config = adConfig;
    }

    /** Answers once: success when init() gave an app id, else a failure; nothing when the stand-in is told to hang. */
    public static void start(Callback callback) {
        AdNetworkStandIn.InitAnswer answer = AdNetworkStandIn.initAnswer;
        if (answer == AdNetworkStandIn.InitAnswer.NONE) return;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (config == null || config.getAppId() == null || config.getAppId().isEmpty()) {
                callback.fail(4000, "init() was not called with an app id");
            } else if (answer == AdNetworkStandIn.InitAnswer.FAIL) {
                callback.fail(4001, "ad service unavailable");
            } else {
                ready = true;
                callback.success();
            }
        }, AdNetworkStandIn.initDelayMs);
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    static TTAdConfig config() {
        return config;
    }

    static void reset() {
        ready = false;
        config = null;
    }
}
