/*
 * Stand-in for the Umeng analytics SDK (com.umeng.umsdk:common, not served): an outside analytics
 * service, not rebuilt. It records whether it was allowed and started.
 */
package com.umeng.commonsdk;

import android.content.Context;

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
}
