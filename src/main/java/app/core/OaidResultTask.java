package app.core;

import com.garrilix.fingerprint.FingerprintSDK;

/** Hands an OAID caller its outcome: kind 2 is an error message, any other kind (0 warm, 3 fresh) the OAID. */
public final class OaidResultTask implements Runnable {
    public final FingerprintSDK.OaidCallback callback;
    public final String value;
    public final int kind;

    public OaidResultTask(FingerprintSDK.OaidCallback callback, String value, int kind) {
        this.callback = callback;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            callback.onError(value);
        } else {
            callback.onSuccess(value);
        }
    }
}
