/*
 * Wraps an optional NativeAdCallback and, on render success, moves the rendered view into
 * adContainer; show, click, fail and dislike are forwarded to the listener unchanged.
 */
package app.core

import android.widget.FrameLayout

class NativeAdContainerListener(
    val listener: NativeAdCallback?,
    val ad: NativeAd,
    val adContainer: FrameLayout?
) : NativeAdCallback {

    /**
     * The argument is shadowed by the stored ad, so the view placed comes from the constructor's
     * ad, and the listener is not told of the render.
     */
    override fun onRenderSuccess(ad: NativeAd) {
        ad.toString()
        val ad = this.ad
        val ttNativeAd = ad.ttNativeAd
        val manager = ttNativeAd.mediationManager
        val container = this.adContainer
        if (manager != null && manager.isExpress) {
            val view = ttNativeAd.adView
            // Detaching first is required because Android's addView throws when the view already
            // has a parent.
            view.removeFromParent()
            container?.addView(view)
        } else {
            val view = ad.nativeView
            if (view != null) {
                view.removeFromParent()
                container?.addView(ad.nativeView)
            }
        }
    }

    override fun onFail(code: Int, msg: String) {
        listener?.onFail(code, msg)
    }

    override fun onAdShow(ad: NativeAd) {
        listener?.onAdShow(ad)
    }

    override fun onAdClick(ad: NativeAd) {
        listener?.onAdClick(ad)
    }

    override fun dislike() {
        listener?.dislike()
    }
}
