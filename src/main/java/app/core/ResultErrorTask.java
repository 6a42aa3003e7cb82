package app.core;

import com.garrilix.fingerprint.FingerprintSDK;

/** Tells a full-report caller that the SDK is not initialized (kind 0, the only one). */
public final class ResultErrorTask implements Runnable {
    public final FingerprintSDK.ResultCallback callback;
    public final int kind;

    public ResultErrorTask(FingerprintSDK.ResultCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onError(FingerprintCollector.ERROR_NOT_INITIALIZED, FingerprintCollector.NOT_INITIALIZED);
    }
}
