/*
 * Copies the four fields of the collector result into a new ReportResult and hands it to the
 * ResultCallback. Errors pass through with their code and message unchanged.
 */
package com.garrilix.fingerprint;

import app.core.NativeAdListener;
import app.core.FingerprintResult;

/** 结果回调适配器 */
public final class ResultCallbackAdapter implements NativeAdListener {
    public final FingerprintSDK.ResultCallback cb;
    public ResultCallbackAdapter(FingerprintSDK.ResultCallback cb) { this.cb = cb; }
    @Override public void onLoaded(FingerprintResult r) {
        FingerprintSDK.ReportResult result = new FingerprintSDK.ReportResult();
        result.deviceId    = (String) r.deviceId;
        result.reportToken = (String) r.reportToken;
        // Casting to Boolean keeps a null isNew as null instead of defaulting it to false.
        result.isNew       = (Boolean) r.isNew;
        result.confidence  = (String) r.confidence;
        cb.onSuccess(result);
    }
    @Override public void onError(int c, String m) { cb.onError(c, m); }
}
