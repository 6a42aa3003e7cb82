/*
 * Declares the events of one reward video's show; each one carries the AdRewardItem it concerns,
 * except onFail, which has only a code and message.
 */
package app.core

/**
 * 激励视频展示过程的事件；关闭时先 onAdClose，随后发奖为 onSuccess，未发奖为 onSkip。
 */
interface RewardAdCallback {
    fun onAdShow(ad: AdRewardItem)

    fun onSuccess(ad: AdRewardItem)

    fun onFail(code: Int, errorMsg: String)

    fun onAdClicked(ad: AdRewardItem)

    fun onAdClose(ad: AdRewardItem, reward: Boolean)

    fun onRewardArrived(ad: AdRewardItem, info: RewardInfo)

    fun onVideoSkipped(ad: AdRewardItem)

    fun onSkip(ad: AdRewardItem)

    fun onVideoComplete(ad: AdRewardItem)
}
