/*
 * Loads the native library once, when the class is first used, and exposes its entry points as
 * static native methods. isLoaded reports whether that load succeeded. Calling a native method
 * after a failed load throws UnsatisfiedLinkError.
 */
package com.garrilix.fingerprint;

import app.core.CompatUtils;

/**
 * JNI bridge to the native libjinglingfpsdk.so layer.
 */
public final class NativeBridge {

    private static final String TAG = "NativeBridge";
    private static volatile boolean loaded = false;

    static {
        // Non-fatal load failures leave loaded false instead of failing class initialization.
        try {
            System.loadLibrary("jinglingfpsdk");
            loaded = true;
        } catch (Throwable e) {
            // Native library unavailable.
            CompatUtils.rethrowIfFatal(e);
            loaded = false;
        }
    }

    private NativeBridge() {}

    public static boolean isLoaded() {
        return loaded;
    }

    public static native byte[] encryptV2(byte[] plaintext);

    public static native String getVersion();

    public static native String collectLowLevel();

    public static native String collectAll();
}
