package app.core;

import com.garrilix.fingerprint.FingerprintSDK;

/** Tells a fingerprint caller that the SDK is not initialized (kind 0, the only one). */
public final class CallbackErrorTask implements Runnable {
    public final FingerprintSDK.Callback callback;
    public final int kind;

    public CallbackErrorTask(FingerprintSDK.Callback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onError(FingerprintCollector.ERROR_NOT_INITIALIZED, FingerprintCollector.NOT_INITIALIZED);
    }
}
