/*
 * Exercises the interstitial cache through AdManager, with AdNetworkStandIn recording each load
 * request as "interfull:" plus the id. setUp resets the SDK start state and builds a
 * FragmentActivity, and tearDown restores the static app config. The idle helper forces a garbage
 * collection before advancing the main looper, so a cached ad that were held only weakly would be
 * lost and the load counts would show it. Three behaviours are covered: a cached ad reused until
 * it expires, a reload after a network failure, and, in mode 4, a cached interstitial that loses
 * three reward bids being refreshed by a probe.
 */
package com.garrilix.wrapper.ad.interstitialfull

import com.garrilix.common.ad.AdSdkStart
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.core.AdCallback
import app.core.AdConfigHolder
import app.core.AdManager
import app.core.AdReportParamsBean
import app.core.AdSwitchStore
import app.core.AppConfigStore
import app.core.ReportingAdCallback
import com.bytedance.sdk.openadsdk.AdNetworkStandIn
import com.garrilix.common.bean.AdIdConfigBean
import com.garrilix.common.bean.AppConfigBean
import com.garrilix.lib_ad_garrilix_interface.constans.AdType
import java.time.Duration
import org.junit.Assert.assertEquals
import com.garrilix.common.ad.report.AdReportOutboxRule
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The interstitial cache behind AdManager.cacheInterstitialAd and the interstitial show. */
@RunWith(RobolectricTestRunner::class)
class JlInterstitialFullMgrTest {
    /**
     * Each callback call is recorded as text; show entries carry the ad type and ecpm.
     */
    private val events = mutableListOf<String>()
    private val callback = object : AdCallback {
        override fun onSuccess(ecpm: String?, showId: String?) { events += "success" }
        override fun onFail(code: String?, message: String?, ecpm: String?) { events += "fail:$code" }
        override fun onShow(adType: AdType, ecpm: String?, showId: String?) { events += "show:$adType:$ecpm" }
    }
    private lateinit var activity: FragmentActivity

    @get:Rule
    val reports = AdReportOutboxRule()

    @Before
    fun setUp() {
        AdSdkStart.fresh()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        AppConfigStore.config = AppConfigBean()
    }

    // A collection first: the cache must keep its ads while they wait (an entry holds its ad only weakly).
    private fun idle(ms: Long) {
        System.gc()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /**
     * Counts the load requests sent so far for one id.
     */
    private fun loads(id: String) = AdNetworkStandIn.requests.count { it == "interfull:$id" }

    /**
     * Wraps the callback with report params and the id before handing it to the show.
     */
    private fun show(id: String) = AdManager.showInterstitialAd(activity, id, hashMapOf(), ReportingAdCallback(callback, AdReportParamsBean("t"), arrayOf(id)))

    @Test
    fun cachedInterstitialShowsWithoutALoadUntilItExpires() {
        AdManager.cacheInterstitialAd(activity, "ci1", null)
        // A second cache call for the same id must not start a second load, as the count of 1
        // below shows.
        AdManager.cacheInterstitialAd(activity, "ci1", null)
        idle(1_000)
        assertEquals(1, loads("ci1"))
        show("ci1")
        idle(200)
        assertEquals(listOf("show:INTERFULL:100.00"), events)
        // The show is served from the cache, so the load count stays at 1.
        assertEquals(1, loads("ci1"))

        AdManager.cacheInterstitialAd(activity, "ci2", null)
        // After 31 minutes the cached ci2 ad is no longer used, so the show makes a second load.
        idle(31 * 60_000L)
        show("ci2")
        assertEquals(2, loads("ci2"))
    }

    @Test
    fun networkFailureIsLoadedAgainAfter5s() {
        AdNetworkStandIn.fill("ci3").error(-1, "network timeout")
        AdManager.cacheInterstitialAd(activity, "ci3", null)
        idle(5_200)
        // At 5.2 s only the first request exists; by 5.5 s the retry has gone out.
        assertEquals(1, loads("ci3"))
        idle(300)
        assertEquals(2, loads("ci3"))
    }

    @Test
    fun mode4InterstitialThatLostThreeBidsIsRefreshedByAProbe() {
        // Incentive bidding 4 with both switches on and the two reward ids and the interstitial id
        // set lets the cached interstitial join the reward bid.
        AppConfigStore.config = AppConfigBean().apply { incentiveBidding = 4 }
        AdSwitchStore.switchMap = mapOf("reward_ad" to true, "cqp_ad" to true)
        AdConfigHolder.config = AdIdConfigBean().apply {
            aid_list.skip_reward_id = "pr1"
            aid_list.reward_bidding_id = "pr2"
            aid_list.cqp_id = "pi"
        }
        // The cached interstitial is priced 50.00; the fill is then set to 200.00 so a later load
        // comes back at that price.
        AdNetworkStandIn.fill("pi").ecpm("50.00")
        AdManager.cacheInterstitialAd(activity, "pi", null)
        idle(61_000)
        AdNetworkStandIn.fill("pi").ecpm("200.00")
        fun bid() {
            listOf("pr1", "pr2").forEach { AdManager.cacheRewardAd(activity, it, null) }
            idle(1_000)
            AdManager.showRewardAd(activity, AdReportParamsBean("t"), callback, AdManager.isMode4Enabled(true))
            idle(10_000)
        }
        // the cached interstitial loses to the rewards and goes back to the cache; its third loss starts the probe
        bid()
        bid()
        // Two lost bids leave the load count at 1.
        assertEquals(1, loads("pi"))
        bid()
        // The third loss starts the probe, which is the second load.
        assertEquals(2, loads("pi"))
        events.clear()
        bid()
        // The probe's 200.00 ad wins the next bid and is shown first.
        assertEquals("show:INTERFULL:200.00", events.first())
        // the probe's ad was shown; the third load is the mode-4 warm-up refilling the place after the show
        assertEquals(3, loads("pi"))
    }
}
