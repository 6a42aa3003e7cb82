/*
 * Forwards ad callbacks to an optional listener and, when rendering succeeds, moves the ad's view
 * into the given container. Each callback does nothing when the listener is null.
 */
package app.core

import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTNativeAd

class NativeAdRenderWrapper(
    private val listener: AdExtra?,
    private val feedAd: FeedAdWrapper,
    private val renderContainer: FrameLayout?
) : AdExtra {

    override fun dislike() {
        listener?.dislike()
    }

    override fun onAdClick(ad: FeedAdWrapper) {
        listener?.onAdClick(ad)
    }

    override fun onAdShow(ad: FeedAdWrapper) {
        listener?.onAdShow(ad)
    }

    override fun onFail(code: Int, msg: String) {
        listener?.onFail(code, msg)
    }

    override fun onRenderSuccess(ad: FeedAdWrapper) {
        val nativeAd: TTNativeAd = feedAd.nativeAd

        val mediation = nativeAd.mediationManager
        // Express ads use the native ad's view and other ads use the wrapper's nullable view. Each
        // view is first detached from any old parent, because addView throws for a child that
        // already has one.
        if (mediation != null && mediation.isExpress) {
            val expressView = nativeAd.adView
            (expressView.parent as? ViewGroup)?.removeView(expressView)
            renderContainer?.addView(expressView)
        } else {
            val adView = feedAd.adView
            if (adView != null) {
                (adView.parent as? ViewGroup)?.removeView(adView)
                renderContainer?.addView(adView)
            }
        }
    }
}
