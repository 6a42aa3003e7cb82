/*
 * Adapts a collector listener to the public Callback. On load it passes on the device id, or the
 * report token when the id is null; errors are forwarded unchanged.
 */
package com.garrilix.fingerprint;

import app.core.NativeAdListener;
import app.core.FingerprintResult;

/** 普通回调适配器 */
public final class CallbackAdapter implements NativeAdListener {
    public final FingerprintSDK.Callback cb;
    public CallbackAdapter(FingerprintSDK.Callback cb) { this.cb = cb; }
    @Override public void onLoaded(FingerprintResult r) {
        String id = r.deviceId != null ? (String) r.deviceId : (String) r.reportToken;
        cb.onSuccess(id);
    }
    @Override public void onError(int c, String m) { cb.onError(c, m); }
}
