/*
 * Answers each ad switch from the map AdSwitchStore holds, read again on every call, so a config
 * that arrives later changes the answer without a restart.
 */
package app.core

import com.garrilix.common.app.JlApp

/**
 * 各广告开关；广告整体被关闭（JlApp.adBlocked）时全部为关。
 */
object AdSwitchConfig {
    /**
     * A key missing from the map, or mapped to false, counts as off.
     */
    private fun isOn(key: String): Boolean = !JlApp.instance.adBlocked && AdSwitchStore.switchMap[key] == true

    @JvmStatic
    fun isRewardAdSwitch(): Boolean = isOn("reward_ad")

    @JvmStatic
    fun isRewardBiddingSwitch(): Boolean = isOn("reward_bidding")

    @JvmStatic
    fun isRewardRewardBiddingSwitch(): Boolean = isOn("reward_reward_bidding")

    @JvmStatic
    fun isCQPAdSwitch(): Boolean = isOn("cqp_ad")

    @JvmStatic
    fun isFeedAdSwitch(): Boolean = isOn("feed_ad")

    @JvmStatic
    fun isDialogFeedAdSwitch(): Boolean = isOn("dialog_feed_ad")

    @JvmStatic
    fun isStoreSplashAdSwitch(): Boolean = isOn("store_splash_ad")

    @JvmStatic
    fun isFirstDisableSplashAdSwitch(): Boolean = isOn("first_disable_splash_ad")
}
