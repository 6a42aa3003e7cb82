/*
 * Reads placement ids from AdConfigHolder's config on every call, with nothing kept here, so a new
 * config takes effect at once.
 */
package app.core

import com.garrilix.common.bean.AdIdConfigBean

/**
 * 各广告位 id 的读取；bean 与 adIdConfig 都取自 AdConfigHolder，未配置的位置返回空串。
 */
object AdIdConfigCache {
    /** AdConfigHolder's config under the name its readers use. */
    @JvmStatic
    var bean: AdIdConfigBean?
        get() = AdConfigHolder.getConfig()
        set(value) {
            // Writing bean replaces AdConfigHolder's config, which adIdConfig and every getter
            // read from then on.
            AdConfigHolder.config = value
        }

    @JvmStatic
    val adIdConfig: AdIdConfigBean?
        get() = AdConfigHolder.getConfig()

    private fun ids(): AdIdConfigBean.AidList? = AdConfigHolder.getConfig()?.aid_list

    @JvmStatic
    fun getRewardId(): String = ids()?.skip_reward_id.orEmpty()

    @JvmStatic
    fun getRewardBiddingId(): String = ids()?.reward_bidding_id.orEmpty()

    /**
     * A null or empty bidding interstitial id falls back to cqp_id. For example, bidding_cqp_id ""
     * with cqp_id "x" gives "x".
     */
    @JvmStatic
    fun getInterstitialId(): String = ids()?.bidding_cqp_id?.takeIf { it.isNotEmpty() } ?: getStandaloneInterstitialId()

    @JvmStatic
    fun getStandaloneInterstitialId(): String = ids()?.cqp_id.orEmpty()

    @JvmStatic
    fun getSplashId(): String = ids()?.kp_id.orEmpty()
}
