/* Stand-in for the GroMore SDK's feed ad (see TTAdSdk). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTFeedAd extends TTNativeAd {
    TTFeedAd(AdNetworkStandIn.Served served, Context context) {
        super(served, context);
    }
}
