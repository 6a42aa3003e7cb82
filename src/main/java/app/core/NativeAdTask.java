/*
 * Runnable that applies one of three operations to the express view inside a NativeAdWrapper. The
 * action code given at construction picks the operation, so the choice is fixed before the task
 * runs on whatever thread executes it.
 */
package app.core;

import com.qq.e.ads.nativ.NativeExpressADView;

public final class NativeAdTask implements Runnable {
    public final int action;
    public final NativeAdWrapper ad;

    public NativeAdTask(NativeAdWrapper adWrapper, int action) {
        this.action = action;
        this.ad = adWrapper;
    }

    @Override
    public final void run() {
        NativeAdWrapper nativeAdWrapper = this.ad;
        switch (this.action) {
            // Action 0 renders the express view if one exists; a null view makes this a no-op.
            case 0:
                NativeExpressADView nativeExpressADView = nativeAdWrapper.expressView;
                if (nativeExpressADView != null) {
                    nativeExpressADView.render();
                    return;
                }
                return;
            // Action 1 destroys the view, with the same null check as rendering.
            case 1:
                NativeExpressADView nativeExpressADView2 = nativeAdWrapper.expressView;
                if (nativeExpressADView2 != null) {
                    nativeExpressADView2.destroy();
                    return;
                }
                return;
            // Any other action sends a win notification with the wrapper's CPM cast to int. This
            // branch has no null check, so the express view must be set before the task runs.
            default:
                nativeAdWrapper.expressView.sendWinNotification((int) nativeAdWrapper.getCpm());
                return;
        }
    }
}
