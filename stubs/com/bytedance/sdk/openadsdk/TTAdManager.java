/* Stand-in for the GroMore SDK's ad manager (see TTAdSdk). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new AdNetworkStandIn.Native(context);
    }
}
