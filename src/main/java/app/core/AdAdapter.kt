package app.core

import android.app.Activity
import android.app.Application
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity

/**
 * 广告平台适配器：AdManager 把每个调用交给当前适配器。
 */
interface AdAdapter {
    fun init(
        application: Application,
        params: HashMap<String, Any>,
        listener: AdInitListener,
        defaultListener: DefaultAdListener,
        debug: Boolean
    )

    fun showRewardAd(activity: Activity, placementId: String, extras: HashMap<String, String>, listener: RewardAdSession, options: Any?)

    fun showInterstitialAd(activity: Activity, placementId: String, extras: HashMap<String, String>, callback: ReportingAdCallback)

    fun showNativeAd(activity: Activity, placementId: String, container: FrameLayout, options: Any?, callback: ReportingAdCallback)

    fun showBannerAd(activity: FragmentActivity, placementId: String, container: FrameLayout, options: Any?, callback: ReportingAdCallback)

    fun showSplashAd(activity: Activity, placementId: String, container: FrameLayout?, options: Any?, callback: ReportingAdCallback)

    fun releaseActivity(activity: Activity)
}
