package app.core

import android.app.Activity
import android.app.Application
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity

/**
 * 广告入口：持有当前平台适配器（AdSdkInitializer 在初始化前设置）并把调用交给它。
 */
object AdManager {
    @Volatile
    private var current: AdAdapter = NoOpAdapter()

    @JvmStatic
    fun setAdapter(adapter: AdAdapter) {
        current = adapter
    }

    @JvmStatic
    fun getAdapter(): AdAdapter = current

    @JvmStatic
    fun init(
        application: Application,
        params: HashMap<String, Any>,
        listener: AdInitListener,
        defaultListener: DefaultAdListener,
        debug: Boolean
    ) = current.init(application, params, listener, defaultListener, debug)

    @JvmStatic
    fun showRewardAd(activity: Activity, placementId: String, extras: HashMap<String, String>, listener: RewardAdSession) =
        current.showRewardAd(activity, placementId, extras, listener, null)

    @JvmStatic
    fun showInterstitialAd(activity: Activity, placementId: String, extras: HashMap<String, String>, callback: ReportingAdCallback) =
        current.showInterstitialAd(activity, placementId, extras, callback)

    @JvmStatic
    fun showNativeAd(activity: Activity, placementId: String, container: FrameLayout, options: Any?, callback: ReportingAdCallback) =
        current.showNativeAd(activity, placementId, container, options, callback)

    @JvmStatic
    fun showBannerAd(activity: FragmentActivity, placementId: String, container: FrameLayout, options: Any?, callback: ReportingAdCallback) =
        current.showBannerAd(activity, placementId, container, options, callback)

    @JvmStatic
    fun showSplashAd(activity: Activity, placementId: String, container: FrameLayout?, options: Any?, callback: ReportingAdCallback) =
        current.showSplashAd(activity, placementId, container, options, callback)

    @JvmStatic
    fun releaseActivity(activity: Activity) = current.releaseActivity(activity)
}
