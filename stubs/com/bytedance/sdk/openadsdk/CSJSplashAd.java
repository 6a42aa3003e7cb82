/* Stand-in for the GroMore SDK's splash ad (see TTAdSdk): its view is a plain labelled box. */
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public final class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final AdNetworkStandIn.Served served;
    private SplashAdListener listener;
    private View view;

    CSJSplashAd(AdNetworkStandIn.Served served) {
        this.served = served;
    }

    public void setSplashAdListener(SplashAdListener l) {
        listener = l;
    }

    public MediationBaseManager getMediationManager() {
        return served.manager;
    }

    public View getSplashView() {
        return view;
    }

    /** Adds the ad view to the container; it shows, then closes on its countdown (type 1) or a skip (type 2). */
    public void showSplashView(ViewGroup container) {
        view = served.makeView(container.getContext());
        container.addView(view);
        served.play(null, new AdNetworkStandIn.Player() {
            @Override public void show() { if (listener != null) listener.onSplashAdShow(CSJSplashAd.this); }

            @Override public void click() { if (listener != null) listener.onSplashAdClick(CSJSplashAd.this); }

            @Override public void fail() { close(); }

            @Override public void complete() { if (listener != null) listener.onSplashAdClose(CSJSplashAd.this, 1); }

            @Override public void skip() { if (listener != null) listener.onSplashAdClose(CSJSplashAd.this, 2); }

            @Override public void close() { }
        });
    }
}
