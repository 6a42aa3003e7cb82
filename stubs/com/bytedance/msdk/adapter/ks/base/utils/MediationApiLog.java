/* Stand-in for the GroMore SDK's Kuaishou adapter (not served; see com.bytedance.sdk.openadsdk.TTAdSdk): its log, to logcat. */
package com.bytedance.msdk.adapter.ks.base.utils;

import android.util.Log;

public final class MediationApiLog {
    private MediationApiLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
