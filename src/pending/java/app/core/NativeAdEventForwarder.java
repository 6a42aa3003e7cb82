/*
 * Relays native ad and native video callbacks from the com.qq.e SDK to an AdEventDelegate. A click
 * on the ad or on its video goes to delegate.onClick. Exposure, video completion, pause, resume
 * and start each build a SparseArray with HashUtils.putEvent and their own event code. Video error
 * adds an AdErrorWrapper. These arrays reach delegate.callback.apply only when a callback is set.
 * Ad errors, status changes and the remaining video stages are ignored.
 */
package app.core;

import android.util.SparseArray;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.Objects;

public final class NativeAdEventForwarder implements NativeADMediaListener, NativeADEventListener {

    public final AdEventDelegate delegate;

    public NativeAdEventForwarder(AdEventDelegate delegate) {
        this.delegate = delegate;
    }
    /**
     * onADClicked and onVideoClicked both end in delegate.onClick, so the delegate cannot tell
     * which one fired.
     */
    @Override
    public final void onADClicked() {
        SdkParamBuilder.logThreadName();
        delegate.onClick();
    }
    /**
     * SDK ad errors are dropped here, so only video errors reach the callback.
     */
    @Override
    public final void onADError(AdError adError) {
    }
    @Override
    public final void onADExposed() {
        // Every event handler logs the thread name first, then checks callback for null, so events
        // raised while no callback is set are lost rather than queued.
        SdkParamBuilder.logThreadName();
        AdEventDelegate adEventDelegate = delegate;
        if (adEventDelegate.callback != null) {
            SparseArray sparseArray = new SparseArray();
            HashUtils.putEvent(60009, sparseArray, -99999987, -99999985, Void.class);
            adEventDelegate.callback.apply(sparseArray);
        }
    }
    @Override
    public final void onADStatusChanged() {
    }
    @Override
    public final void onVideoClicked() {
        SdkParamBuilder.logThreadName();
        delegate.onClick();
    }
    @Override
    public final void onVideoCompleted() {
        SdkParamBuilder.logThreadName();
        AdEventDelegate adEventDelegate = delegate;
        if (adEventDelegate.callback != null) {
            SparseArray sparseArray = new SparseArray();
            HashUtils.putEvent(60005, sparseArray, -99999987, -99999985, Void.class);
            adEventDelegate.callback.apply(sparseArray);
        }
    }
    /**
     * Unlike the putEvent handlers, this event is assembled by hand. Key -99999987 gets 60010 and
     * key -99999985 gets Void.class, with the wrapped error under 50006. This is the same layout
     * InterstitialAdListener uses for its video error.
     */
    @Override
    public final void onVideoError(AdError adError) {
        Objects.toString(adError);
        SdkParamBuilder.logThreadName();
        AdEventDelegate adEventDelegate = delegate;
        if (adEventDelegate.callback != null) {
            SparseArray sparseArray = new SparseArray();
            sparseArray.put(-99999987, 60010);
            sparseArray.put(-99999985, Void.class);
            sparseArray.put(50006, new AdErrorWrapper(adError));
            adEventDelegate.callback.apply(sparseArray);
        }
    }
    @Override
    public final void onVideoInit() {
    }
    @Override
    public final void onVideoLoaded(int i) {
    }
    @Override
    public final void onVideoLoading() {
    }
    /**
     * Pause and resume send separate codes, 60019 and 60020, so a receiver can pair them.
     */
    @Override
    public final void onVideoPause() {
        SdkParamBuilder.logThreadName();
        AdEventDelegate adEventDelegate = delegate;
        if (adEventDelegate.callback != null) {
            SparseArray sparseArray = new SparseArray();
            HashUtils.putEvent(60019, sparseArray, -99999987, -99999985, Void.class);
            adEventDelegate.callback.apply(sparseArray);
        }
    }
    @Override
    public final void onVideoReady() {
    }
    @Override
    public final void onVideoResume() {
        SdkParamBuilder.logThreadName();
        AdEventDelegate adEventDelegate = delegate;
        if (adEventDelegate.callback != null) {
            SparseArray sparseArray = new SparseArray();
            HashUtils.putEvent(60020, sparseArray, -99999987, -99999985, Void.class);
            adEventDelegate.callback.apply(sparseArray);
        }
    }
    @Override
    public final void onVideoStart() {
        SdkParamBuilder.logThreadName();
        AdEventDelegate adEventDelegate = delegate;
        if (adEventDelegate.callback != null) {
            SparseArray sparseArray = new SparseArray();
            HashUtils.putEvent(60018, sparseArray, -99999987, -99999985, Void.class);
            adEventDelegate.callback.apply(sparseArray);
        }
    }
    @Override
    public final void onVideoStop() {
    }
}
