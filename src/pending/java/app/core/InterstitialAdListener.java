/*
 * Relays video and reward callbacks from the com.qq.e unified interstitial SDK to a GdtAdData.
 * Reward and video error each build a SparseArray event and pass it to the holder's callback, but
 * only when one is set. Video completion goes to notifyComplete. Every other video callback is a
 * no-op.
 */
package app.core;

import android.util.SparseArray;

import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;
import java.util.Objects;

public final class InterstitialAdListener implements UnifiedInterstitialMediaListener, ADRewardListener {

    public final GdtAdData callbackHolder;

    public InterstitialAdListener(GdtAdData gdtAdData) {
        this.callbackHolder = gdtAdData;
    }
    @Override
    public final void onReward(Map map) {
        Objects.toString(map);
        SdkParamBuilder.logThreadName();
        GdtAdData adData = this.callbackHolder;
        if (adData.callback != null) {
            // putEvent fills the array first; the reward map is then added under 50010, so the
            // callback gets both in one array.
            SparseArray sparseArray = new SparseArray();
            HashUtils.putEvent(60007, sparseArray, -99999987, -99999985, Void.class);
            sparseArray.put(50010, map);
            adData.callback.apply(sparseArray);
        }
    }
    @Override
    public final void onVideoComplete() {
        SdkParamBuilder.logThreadName();
        GdtAdData adData = this.callbackHolder;
        adData.notifyComplete();
    }
    @Override
    public final void onVideoError(AdError adError) {
        // Each forwarding handler calls logThreadName before touching the holder.
        Objects.toString(adError);
        SdkParamBuilder.logThreadName();
        GdtAdData adData = this.callbackHolder;
        if (adData.callback != null) {
            // Built by hand with the same key pair that the other handlers pass to
            // HashUtils.putEvent: -99999987 holds 60010, -99999985 holds Void.class, and the
            // wrapped error sits under 50006.
            SparseArray sparseArray = new SparseArray();
            sparseArray.put(-99999987, 60010);
            sparseArray.put(-99999985, Void.class);
            sparseArray.put(50006, new AdErrorWrapper(adError));
            adData.callback.apply(sparseArray);
        }
    }
    @Override
    public final void onVideoInit() {
    }
    @Override
    public final void onVideoLoading() {
    }
    @Override
    public final void onVideoPageClose() {
    }
    @Override
    public final void onVideoPageOpen() {
    }
    @Override
    public final void onVideoPause() {
    }
    @Override
    public final void onVideoReady(long j) {
    }
    @Override
    public final void onVideoStart() {
    }
}
