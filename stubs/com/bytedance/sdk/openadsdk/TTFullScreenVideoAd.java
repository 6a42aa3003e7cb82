/* Stand-in for the GroMore SDK's full-screen (interstitial) video (see TTAdSdk). */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * A failed playback reaches this listener as onAdClose, because the listener has no error
 * callback.
 */
public final class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final AdNetworkStandIn.Served served;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(AdNetworkStandIn.Served served) {
        this.served = served;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
        listener = l;
    }

    public MediationBaseManager getMediationManager() {
        return served.manager;
    }

    public void showFullScreenVideoAd(Activity activity) {
        served.play(activity, new AdNetworkStandIn.Player() {
            @Override public void show() { if (listener != null) listener.onAdShow(); }

            @Override public void click() { if (listener != null) listener.onAdVideoBarClick(); }

            @Override public void fail() { if (listener != null) listener.onAdClose(); }

            @Override public void complete() { if (listener != null) listener.onVideoComplete(); }

            @Override public void skip() { if (listener != null) listener.onSkippedVideo(); }

            @Override public void close() { if (listener != null) listener.onAdClose(); }
        });
    }
}
