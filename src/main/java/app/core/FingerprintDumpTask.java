package app.core;

import com.garrilix.fingerprint.FingerprintSDK;

/** Tells a debug-dump caller that the SDK is not initialized (kind 0, the only one). */
public final class FingerprintDumpTask implements Runnable {
    public final FingerprintSDK.DebugDumpCallback callback;
    public final int kind;

    public FingerprintDumpTask(FingerprintSDK.DebugDumpCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onError(FingerprintCollector.NOT_INITIALIZED);
    }
}
