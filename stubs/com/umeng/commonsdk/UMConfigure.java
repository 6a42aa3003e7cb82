/*
 * Stand-in for the Umeng analytics SDK (com.umeng.umsdk:common, not served): an outside analytics
 * service, not rebuilt. It records whether it was allowed and started. Its OAID lookup reads no vendor
 * service: it answers, on its own thread, that it has no id.
 */
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {
    public static boolean policyGranted;
    public static boolean initialized;

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initialized = policyGranted;
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        new Thread(() -> listener.onGetOaid(null), "umeng-oaid").start();
    }
}
