/*
 * Adapts the CSJ splash SDK listener to an AdHandle: load and render failures become JlAdException
 * reports through adHost.onFail, and a successful render stores the ad on the host and notifies
 * its callback. Both failure paths and the render-success path return early once adHost.destroyed
 * is set. A missing SDK error is reported with code -1 and a fixed fallback message.
 */
package app.core

import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.garrilix.wrapper.ad.exception.JlAdException

class SplashAdListener(adHost2: AdHandle) : TTAdNative.CSJSplashAdListener {
    val adHost: AdHandle

    init {
        this.adHost = adHost2
    }

    override fun onSplashLoadFail(csjAdError: CSJAdError?) {
        val TAG: String = adHost.tag
        if (csjAdError != null) {
            csjAdError.code
        }
        if (csjAdError != null) {
            csjAdError.msg
        }
        if (adHost.destroyed) {
            return
        }
        // A null message from a non-null error also falls back to the load-failure text.
        adHost.onFail(
            JlAdException(
                if (csjAdError != null) csjAdError.getCode() else -1,
                (if (csjAdError != null) csjAdError.getMsg() else null) ?: "开屏加载失败了"
            ), false
        )
    }

    override fun onSplashLoadSuccess(csjSplashAd: CSJSplashAd) {
        val TAG: String = adHost.tag
    }

    override fun onSplashRenderFail(csjSplashAd: CSJSplashAd?, csjAdError: CSJAdError?) {
        val TAG: String = adHost.tag
        if (csjAdError != null) {
            csjAdError.code
        }
        if (csjAdError != null) {
            csjAdError.msg
        }
        java.lang.String.valueOf(csjSplashAd)
        if (adHost.destroyed) {
            return
        }
        // Same reporting as a load failure, but with the render-failure fallback text.
        adHost.onFail(
            JlAdException(
                if (csjAdError != null) csjAdError.getCode() else -1,
                (if (csjAdError != null) csjAdError.getMsg() else null) ?: "开屏渲染失败了"
            ), false
        )
    }

    override fun onSplashRenderSuccess(csjSplashAd: CSJSplashAd?) {
        val TAG: String = adHost.tag
        java.lang.String.valueOf(csjSplashAd)
        if (adHost.destroyed) {
            return
        }
        val adHost2 = adHost
        // A null ad is reported as a failure rather than stored.
        if (csjSplashAd == null) {
            adHost2.onFail(
                JlAdException(-1, "开屏渲染对象为空"),
                false
            )
            return
        }
        // Only the call that flips loadedFlag from false to true records the ad, so repeated
        // success callbacks notify callback once; the pending timeoutRunnable is removed from
        // handler first.
        if (adHost2.loadedFlag.compareAndSet(false, true)) {
            adHost2.handler.removeCallbacks(adHost2.timeoutRunnable)
            adHost2.splashAd = csjSplashAd
            adHost2.state = 2
            adHost2.loadTime = System.currentTimeMillis()
            val callback = adHost2.callback
            callback?.onLoaded()
        }
    }
}
