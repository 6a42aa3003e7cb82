/*
 * Forwards every reward ad callback unchanged to an optional inner listener, and after an ad is
 * shown also asks the shared RewardAdCache to preload replacement ads. Nothing is preloaded unless
 * both the activity and the placement are set.
 */
package app.core

import android.app.Activity
import com.garrilix.wrapper.ad.reward.JlRewardAdMgr.CacheProfile
import com.garrilix.wrapper.ad.reward.RewardAdCache

internal class RewardAdListenerWrapper(
    startTime: Long,
    private val listener: RewardAdCallback?,
    private val activity: Activity?,
    private val placementId: String?,
) : RewardAdCallback {
    override fun onAdShow(ad: AdRewardItem) {
        var loadCount = 0
        listener?.onAdShow(ad)

        // The inner listener is notified before these checks, so it receives the show event even
        // when no refill happens.
        val context = activity ?: return
        val placement = placementId ?: return
        // 广告展示后，重新缓存新广告
        RewardAdCache.expiredCleanCount++
        // 根据缓存档位决定预加载多少新广告
        when (RewardAdCache.resolveCacheProfile(context)) {
            // The counter is shared through RewardAdCache across all wrappers. Under BALANCED, the
            // first show after it reaches 1 loads one ad and later shows load two; HIGH always
            // loads two and LOW always loads one.
            CacheProfile.HIGH -> loadCount = 2
            CacheProfile.BALANCED -> loadCount = if (RewardAdCache.expiredCleanCount == 1) 1 else 2
            CacheProfile.LOW -> loadCount = 1
        }
        RewardAdCache.cacheAdWithPolicy(context, placement, null, loadCount)
    }

    override fun onSuccess(ad: AdRewardItem) {
        listener?.onSuccess(ad)
    }

    override fun onFail(code: Int, errorMsg: String) {
        listener?.onFail(code, errorMsg)
    }

    override fun onAdClicked(ad: AdRewardItem) {
        listener?.onAdClicked(ad)
    }

    override fun onAdClose(ad: AdRewardItem, reward: Boolean) {
        listener?.onAdClose(ad, reward)
    }

    override fun onRewardArrived(ad: AdRewardItem, info: RewardInfo) {
        listener?.onRewardArrived(ad, info)
    }

    override fun onVideoSkipped(ad: AdRewardItem) {
        listener?.onVideoSkipped(ad)
    }

    override fun onSkip(ad: AdRewardItem) {
        listener?.onSkip(ad)
    }

    override fun onVideoComplete(ad: AdRewardItem) {
        listener?.onVideoComplete(ad)
    }
}
