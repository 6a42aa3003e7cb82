/*
 * Every call reports its failure synchronously, on the caller's thread, so the listener or
 * callback has heard it before the method returns. The same code and message go to init and to
 * each show method.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.garrilix.lib_ad_garrilix_interface.constans.AdType

/**
 * 没有可用广告平台时的适配器：初始化与每次展示都以失败结束。
 */
class NoOpAdapter : AdAdapter {
    /**
     * Init and reward listeners take the code as the string "-1"; the other callbacks take the
     * Int.
     */
    private val code = -1
    private val message = "没有可用的广告适配器"

    override fun init(
        application: Application,
        params: HashMap<String, Any>,
        listener: AdInitListener,
        defaultListener: DefaultAdListener,
        debug: Boolean
    ) = listener.onFail(code.toString(), message)

    /**
     * A reward show ends as a cancel rather than a failure, typed AdType.REWARD.
     */
    override fun showRewardAd(activity: Activity, placementId: String, extras: HashMap<String, String>, listener: RewardAdSession, options: Any?) =
        listener.onRewardCancel(AdType.REWARD, code.toString(), message)

    override fun showInterstitialAd(activity: Activity, placementId: String, extras: HashMap<String, String>, callback: ReportingAdCallback) =
        callback.onAdFail(AdType.INTERFULL, code, message)

    override fun showNativeAd(activity: Activity, placementId: String, container: FrameLayout, options: Any?, callback: ReportingAdCallback) =
        callback.onAdFail(AdType.FEED, code, message)

    /**
     * Banners report their failure with AdType.FEED, the type native ads use.
     */
    override fun showBannerAd(activity: FragmentActivity, placementId: String, container: FrameLayout, options: Any?, callback: ReportingAdCallback) =
        callback.onAdFail(AdType.FEED, code, message)

    override fun showSplashAd(activity: Activity, placementId: String, container: FrameLayout?, options: Any?, callback: ReportingAdCallback) =
        callback.onAdFail(AdType.SPLASH, code, message)

    /**
     * No show ever starts, so there is nothing to release.
     */
    override fun releaseActivity(activity: Activity) {}
}
