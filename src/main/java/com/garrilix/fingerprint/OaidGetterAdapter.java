/*
 * Receives OAID lookup outcomes and forwards them to the public OaidCallback through runSafely, so
 * an exception thrown by the app's callback does not escape the delivering thread.
 */
package com.garrilix.fingerprint;

import com.garrilix.fingerprint.oaid.IGetter;

import app.core.OaidResultTask;

/** OAID getter 适配器 */
public final class OaidGetterAdapter implements IGetter {
    public final FingerprintSDK.OaidCallback cb;
    public OaidGetterAdapter(FingerprintSDK.OaidCallback cb) { this.cb = cb; }
    @Override public void onOAIDGetComplete(String oaid) {
        // 通过 runSafely 执行回调并吞掉异常。
        FingerprintSDK.runSafely(new OaidResultTask(cb, oaid, 3));
    }
    @Override public void onOAIDGetError(Exception e) {
        // A null exception becomes a fixed message; a non-null one passes getMessage(), which may
        // itself be null.
        String msg = (e == null) ? "Unknown OAID error" : e.getMessage();
        FingerprintSDK.runSafely(new OaidResultTask(cb, msg, 2));
    }
}
