/* Stand-in for the GroMore SDK's native (feed) ad (see TTAdSdk): express ads render a plain labelled box. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTNativeAd {
    final AdNetworkStandIn.Served served;
    private final Context context;
    private MediationExpressRenderListener renderListener;
    private View view;

    TTNativeAd(AdNetworkStandIn.Served served, Context context) {
        this.served = served;
        this.context = context;
    }

    public MediationBaseManager getMediationManager() {
        return served.manager;
    }

    public View getAdView() {
        if (view == null) view = served.makeView(context);
        return view;
    }

    public void setExpressRenderListener(MediationExpressRenderListener l) {
        renderListener = l;
    }

    /** Renders on the main looper: onRenderSuccess with the view, then onAdShow. */
    public void render() {
        served.play(null, new AdNetworkStandIn.Player() {
            @Override public void show() {
                if (renderListener == null) return;
                renderListener.onRenderSuccess(getAdView(), -1f, -2f, true);
                renderListener.onAdShow();
            }

            @Override public void click() { if (renderListener != null) renderListener.onAdClick(); }

            @Override public void fail() { if (renderListener != null) renderListener.onRenderFail(getAdView(), "render failed", 106); }

            @Override public void complete() { }

            @Override public void skip() { }

            @Override public void close() { }
        });
    }

    /**
     * This stub's destroy only drops the render listener, unlike the SDK, which releases the ad
     * itself.
     */
    public void destroy() {
        renderListener = null;
    }
}
