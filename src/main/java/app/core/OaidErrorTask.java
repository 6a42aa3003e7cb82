package app.core;

import com.garrilix.fingerprint.FingerprintSDK;

/** Tells an OAID caller that the SDK is not initialized (kind 0, the only one). */
public final class OaidErrorTask implements Runnable {
    public final FingerprintSDK.OaidCallback callback;
    public final int kind;

    public OaidErrorTask(FingerprintSDK.OaidCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onError(FingerprintCollector.NOT_INITIALIZED);
    }
}
