/* Stand-in for the GroMore SDK's reward video (see TTAdSdk): a show plays out as AdNetworkStandIn says. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public final class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private final AdNetworkStandIn.Served served;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdNetworkStandIn.Served served) {
        this.served = served;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
        listener = l;
    }

    public MediationBaseManager getMediationManager() {
        return served.manager;
    }

    public void showRewardVideoAd(Activity activity) {
        served.play(activity, new AdNetworkStandIn.Player() {
            @Override public void show() { if (listener != null) listener.onAdShow(); }

            @Override public void click() { if (listener != null) listener.onAdVideoBarClick(); }

            @Override public void fail() { if (listener != null) listener.onVideoError(); }

            // In this stub every completion grants a valid reward of type 0 with an empty Bundle,
            // whatever the ad's own reward result.
            @Override public void complete() {
                if (listener == null) return;
                listener.onVideoComplete();
                listener.onRewardArrived(true, 0, new Bundle());
            }

            @Override public void skip() { if (listener != null) listener.onSkippedVideo(); }

            @Override public void close() { if (listener != null) listener.onAdClose(); }
        });
    }
}
