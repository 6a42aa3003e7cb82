/*
 * Runnable that performs one action on an ExpressAdWrapper's native express ad view, chosen by the
 * code given at construction: 0 renders, 1 destroys, and any other value sends a win notification
 * with the wrapper's cpm.
 */
package app.core;

import com.qq.e.ads.nativ.NativeExpressADView;

public final class NativeAdActionRunnable implements Runnable {
    public final int action;
    public final ExpressAdWrapper owner;

    public NativeAdActionRunnable(ExpressAdWrapper adWrapper, int i) {
        this.action = i;
        this.owner = adWrapper;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        ExpressAdWrapper adWrapper = this.owner;
        switch (i) {
            case 0:
                NativeExpressADView nativeExpressADView = adWrapper.adView;
                // Rendering is skipped when no view has been set.
                if (nativeExpressADView != null) {
                    nativeExpressADView.render();
                    return;
                }
                return;
            case 1:
                NativeExpressADView nativeExpressADView2 = adWrapper.adView;
                if (nativeExpressADView2 != null) {
                    nativeExpressADView2.destroy();
                    return;
                }
                return;
            default:
                // The cpm is cast to int before it is sent.
                adWrapper.adView.sendWinNotification((int) adWrapper.getCpm());
                return;
        }
    }
}
