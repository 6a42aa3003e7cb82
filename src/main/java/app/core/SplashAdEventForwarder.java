/*
 * Forwards splash ad callbacks from the CSJ SDK to the owning AdHandle's listener, guarded by the
 * handle's finished flag. A show cancels the show timeout and sets the handle's state before
 * notifying. A click is forwarded only while the handle is unfinished. A close finishes the handle
 * once and then reports close followed by complete.
 */
package app.core;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

public final class SplashAdEventForwarder implements CSJSplashAd.SplashAdListener {
    public final AdHandle owner;

    public SplashAdEventForwarder(AdHandle adHandle) {
        this.owner = adHandle;
    }

    @Override 
    public void onSplashAdShow(CSJSplashAd cSJSplashAd) {
        // The show timeout is cancelled before the finished check, so it is cancelled even for a
        // handle that has already finished.
        this.owner.handler.removeCallbacks(this.owner.showTimeoutRunnable);
        if (this.owner.finished.get()) return;
        String adId = this.owner.adId;
        String valueOf = String.valueOf(cSJSplashAd);
        // The state is set before the listener runs, so the listener already sees state 3.
        this.owner.state = 3;
        AdEventListener2 adEventListener2 = this.owner.listener;
        if (adEventListener2 != null) {
            adEventListener2.onAdShow(this.owner);
        }
    }

    @Override 
    public void onSplashAdClick(CSJSplashAd cSJSplashAd) {
        if (this.owner.finished.get()) return;
        String adId = this.owner.adId;
        String valueOf = String.valueOf(cSJSplashAd);
        AdEventListener2 adEventListener2 = this.owner.listener;
        if (adEventListener2 != null) {
            adEventListener2.onAdClicked(this.owner);
        }
    }

    @Override 
    public void onSplashAdClose(CSJSplashAd cSJSplashAd, int i) {
        String adId = this.owner.adId;
        String valueOf = String.valueOf(cSJSplashAd);
        // The compareAndSet lets only the first close finish the handle; a repeated close, or one
        // that arrives after another path finished the handle, reports nothing.
        if (!this.owner.finished.compareAndSet(false, true)) {
            String adId2 = this.owner.adId;
            return;
        }
        this.owner.handler.removeCallbacks(this.owner.showTimeoutRunnable);
        AdEventListener2 adEventListener2 = this.owner.listener;
        if (adEventListener2 != null) {
            adEventListener2.onAdClose(this.owner, i);
        }
        // The listener is read again before onAdComplete, so a listener that is replaced or
        // cleared inside onAdClose decides whether completion is reported.
        AdEventListener2 adEventListener22 = this.owner.listener;
        if (adEventListener22 != null) {
            adEventListener22.onAdComplete(this.owner);
        }
    }
}
