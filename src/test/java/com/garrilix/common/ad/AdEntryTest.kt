/*
 * Exercises the app's ad entry points, AdManager and Mode4WarmupController, against
 * AdNetworkStandIn, checking the callbacks they fire, the placements they request and what they
 * show. Each test starts the SDK afresh with every ad switch on and one placement id per kind. It
 * then advances the main looper's clock for as long as a video or splash would run. Mode 4 is
 * switched on per test through AppConfigStore's incentiveBidding and reset in tearDown. Whether a
 * losing or cached ad stayed queued is checked by counting how often its placement was requested.
 */
package com.garrilix.common.ad

import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.core.AdCallback
import app.core.AdConfigHolder
import app.core.AdManager
import app.core.AdReportParamsBean
import app.core.AdSdkInitializer
import app.core.AdSwitchStore
import app.core.AppConfigStore
import com.garrilix.common.ad.mode.Mode4WarmupStageKind
import com.garrilix.common.ad.report.AdReportHelper
import com.garrilix.common.bean.AppConfigBean
import com.bytedance.sdk.openadsdk.AdNetworkStandIn
import com.garrilix.common.bean.AdIdConfigBean
import com.garrilix.lib_ad_garrilix_interface.constans.AdType
import com.garrilix.wrapper.ad.bidding.splashPage.SplashAdActivity
import com.garrilix.wrapper.ad.interstitialfull.JlInterstitialFullMgr
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.garrilix.common.ad.report.AdReportOutboxRule
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each ad job from the app's own entry (AdManager for the game's reward requests, Mode4WarmupController) on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AdEntryTest {
    /**
     * Each callback is recorded as a short string such as "show:REWARD:100.00" or "fail:-10", so a
     * whole sequence is compared in one assertion.
     */
    private val events = mutableListOf<String>()
    private val callback = object : AdCallback {
        override fun onSuccess(ecpm: String?, showId: String?) { events += "success:$ecpm" }
        override fun onFail(code: String?, message: String?, ecpm: String?) { events += "fail:$code" }
        override fun onShow(adType: AdType, ecpm: String?, showId: String?) { events += "show:$adType:$ecpm" }
        override fun onSkip(ecpm: String?, showId: String?) { events += "skip:$ecpm" }
    }
    private lateinit var activity: FragmentActivity
    private val params = AdReportParamsBean("test")

    @get:Rule
    val reports = AdReportOutboxRule()

    @Before
    fun setUp() {
        // A fresh network and a started SDK, so no earlier test's fills, requests or shows remain.
        AdSdkStart.fresh()
        AdSwitchStore.switchMap = listOf("reward_ad", "cqp_ad", "feed_ad", "dialog_feed_ad", "store_splash_ad").associateWith { true }
        // One id per placement kind. Requests are logged as kind and id, so skip_reward_id
        // "reward" appears as "reward:reward".
        AdConfigHolder.config = AdIdConfigBean().apply {
            aid_list.skip_reward_id = "reward"
            aid_list.five_s_reward_id = "skip5"
            aid_list.cqp_id = "inter"
            aid_list.feed_id = "feed"
            aid_list.feedSmall_id = "banner"
            aid_list.kp_id = "splash"
        }
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    /** Mode 4's config stays with its test. */
    @After
    fun tearDown() {
        AppConfigStore.config = AppConfigBean()
    }

    /**
     * Moves the main looper's clock forward by ms without real waiting, so timed ad steps posted
     * to it run.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Mode 4 on, with its two reward placements and its interstitial. */
    private fun mode4(reward1: String, reward2: String, interstitial: String) {
        AppConfigStore.config = AppConfigBean().apply { incentiveBidding = 4 }
        // Replaces setUp's switches with only reward and interstitial on.
        AdSwitchStore.switchMap = mapOf("reward_ad" to true, "cqp_ad" to true)
        AdConfigHolder.config!!.aid_list.skip_reward_id = reward1
        AdConfigHolder.config!!.aid_list.reward_bidding_id = reward2
        AdConfigHolder.config!!.aid_list.cqp_id = interstitial
    }

    @Test
    fun gameRewardVideoPlaysOnTheRewardPlacement() {
        // With no fill set, the network answers at ecpm 100.00, giving a show followed by success.
        AdManager.showRewardAd(activity, params, callback, AdManager.isMode4Enabled(true))
        idle(10_000)
        assertEquals(listOf("show:REWARD:100.00", "success:100.00"), events)
        assertEquals("reward:reward", AdNetworkStandIn.requests[0])
    }

    @Test
    fun skip5VideoSkippedOnItsOwnPlacement() {
        // viewer(SKIP) makes the viewer skip the video, so onSkip follows the show instead of
        // onSuccess.
        AdNetworkStandIn.fill("skip5").viewer(AdNetworkStandIn.Viewer.SKIP)
        AdManager.showSkip5Ad(activity, params, callback)
        idle(10_000)
        assertEquals(listOf("show:REWARD:100.00", "skip:100.00"), events)
        assertEquals("reward:skip5", AdNetworkStandIn.requests[0])
    }

    @Test
    fun rewardBiddingShowsTheHigherEcpmAndQueuesTheOther() {
        // With reward_reward_bidding on, both placements load and the higher ecpm is shown as
        // REWARD_REWARD: bidB at 150.00 beats bidA at 80.00.
        AdSwitchStore.switchMap = mapOf("reward_ad" to true, "reward_reward_bidding" to true)
        AdConfigHolder.config!!.aid_list.skip_reward_id = "bidA"
        AdConfigHolder.config!!.aid_list.reward_bidding_id = "bidB"
        AdNetworkStandIn.fill("bidA").ecpm("80.00")
        AdNetworkStandIn.fill("bidB").ecpm("150.00")
        AdManager.showRewardAd(activity, params, callback, false)
        idle(10_000)
        assertEquals(listOf("show:REWARD_REWARD:150.00", "success:150.00"), events)

        events.clear()
        // Bidding is off now. bidA's ad, kept from the bid, is served at once: bidA is still
        // requested only once and shows within 200 ms.
        AdSwitchStore.switchMap = mapOf("reward_ad" to true)
        AdManager.showRewardAd(activity, params, callback, false)
        assertEquals(1, AdNetworkStandIn.requests.count { it == "reward:bidA" })
        idle(200)
        assertEquals(listOf("show:REWARD:80.00"), events)
    }

    @Test
    fun mode4ShowsTheHighestOfTwoRewardsAndAnInterstitialAndKeepsTheLosingReward() {
        // Mode 4 compares three ecpms: 80 and 120 for the rewards and 150 for the interstitial.
        // The interstitial wins and shows as INTERFULL.
        mode4("m4a", "m4b", "m4i")
        AdNetworkStandIn.fill("m4a").ecpm("80.00")
        AdNetworkStandIn.fill("m4b").ecpm("120.00")
        AdNetworkStandIn.fill("m4i").ecpm("150.00")
        // All three are cached and one second is idled first, so the bid finds them loaded.
        listOf("m4a", "m4b").forEach { AdManager.cacheRewardAd(activity, it, null) }
        AdManager.cacheInterstitialAd(activity, "m4i", null)
        idle(1_000)
        AdManager.showRewardAd(activity, params, callback, AdManager.isMode4Enabled(true))
        idle(10_000)
        assertEquals(listOf("show:INTERFULL:150.00", "success:150.00"), events)

        // the rewards that lost went back to their queues: the next plain reward is served without a load
        events.clear()
        // Mode 4 is off again. m4a, the lower reward, is served from its queue with no second
        // "reward:m4a" request.
        AppConfigStore.config = AppConfigBean()
        AdManager.showRewardAd(activity, params, callback, AdManager.isMode4Enabled(true))
        assertEquals(1, AdNetworkStandIn.requests.count { it == "reward:m4a" })
        idle(200)
        assertEquals(listOf("show:REWARD:80.00"), events)
    }

    @Test
    fun mode4RewardWinnerIsFollowedByTheRequestsInterstitialLoad() {
        mode4("r4a", "r4b", "r4i")
        // r4a at 150 beats r4b at 80, so the reward wins this bid.
        AdNetworkStandIn.fill("r4a").ecpm("150.00")
        AdNetworkStandIn.fill("r4b").ecpm("80.00")
        AdManager.showRewardAd(activity, params, callback, AdManager.isMode4Enabled(true))
        idle(1_000)
        // with nothing cached only the first place was loaded (the warm-up loads it again as the SDK show begins);
        // the reward's show loaded the interstitial for the next bid
        assertEquals(listOf("reward:r4a", "reward:r4a", "interfull:r4i"), AdNetworkStandIn.requests)
        // The rest of the video runs; the interstitial loaded during the show is left ready under
        // r4i.
        idle(9_000)
        assertEquals(listOf("show:REWARD:150.00", "success:150.00"), events)
        assertTrue(JlInterstitialFullMgr.hasReady("r4i"))
    }

    @Test
    fun mode4WithNothingCachedLoadsTheFirstPlaceItsCacheIsNotLoadingAndShowsIt() {
        mode4("f4a", "f4b", "f4i")
        // f4a is already loading through cacheRewardAd, so the bid loads f4b and shows it at
        // 90.00; f4a is requested only once, by the cache.
        AdNetworkStandIn.fill("f4b").ecpm("90.00")
        AdManager.cacheRewardAd(activity, "f4a", null)
        AdManager.showRewardAd(activity, params, callback, AdManager.isMode4Enabled(true))
        idle(10_000)
        assertEquals(listOf("show:REWARD:90.00", "success:90.00"), events)
        assertEquals(listOf("f4b"), AdNetworkStandIn.shows)
        assertEquals(1, AdNetworkStandIn.requests.count { it == "reward:f4a" })
    }

    @Test
    fun mode4RequestWhosePageIsDestroyedFailsOnceAndShowsNothing() {
        mode4("d4a", "d4b", "d4i")
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        AdManager.showRewardAd(page.get(), params, callback, AdManager.isMode4Enabled(true))
        // The page is destroyed before the looper runs, so the request ends in exactly one fail
        // with code -10 and nothing is shown.
        page.pause().stop().destroy()
        idle(10_000)
        assertEquals(listOf("fail:-10"), events)
        assertEquals(emptyList<String>(), AdNetworkStandIn.shows)
    }

    @Test
    fun mode4WarmupFillsTheThreeCachesAndTheBidShowsFromThem() {
        mode4("w4a", "w4b", "w4i")
        AdNetworkStandIn.fill("w4b").ecpm("120.00")
        // The page is given window focus before the warm-up starts, and 60 s of clock let it load
        // both rewards and the interstitial.
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().windowFocusChanged(true).get()
        Mode4WarmupController.startAutoInit(page)
        idle(60_000)
        assertTrue(AdNetworkStandIn.requests.toString(), AdNetworkStandIn.requests.containsAll(listOf("reward:w4a", "reward:w4b", "interfull:w4i")))

        // The bid shows w4b at 120.00 from the cache, and neither w4a nor w4i is loaded a second
        // time.
        AdManager.showRewardAd(page, params, callback, AdManager.isMode4Enabled(true))
        idle(10_000)
        assertEquals(listOf("show:REWARD:120.00", "success:120.00"), events)
        assertEquals(1, AdNetworkStandIn.requests.count { it == "reward:w4a" })
        assertEquals(1, AdNetworkStandIn.requests.count { it == "interfull:w4i" })
    }

    @Test
    fun mode4ReadyCheckLeavesTheCachedRewardInItsQueue() {
        AdManager.cacheRewardAd(activity, "q4a", null)
        idle(1_000)
        val extras = mapOf("userId" to AdReportHelper.uid())
        // Asked three times, the ready check answers the first reward's candidate mask each time.
        // Since requests still hold one load, the check neither takes nor reloads the cached ad.
        repeat(3) { assertEquals(Mode4WarmupStageKind.REWARD1.candidateMask, AdManager.mode4ReadyMask("q4a", "0", "0", 0L, extras)) }
        assertEquals(listOf("reward:q4a"), AdNetworkStandIn.requests)
    }

    @Test
    fun interstitialFromTheGame() {
        // The interstitial reports a show as INTERFULL and then success within 10 s of clock.
        Mode4WarmupController.showInterstitialAd(activity, params, callback)
        idle(10_000)
        assertEquals(listOf("show:INTERFULL:100.00", "success:100.00"), events)
    }

    @Test
    fun dialogFeedAndBannerFillTheirContainers() {
        val dialog = FrameLayout(activity)
        val banner = FrameLayout(activity)
        // Each container gets one child view; the dialog feed requests feed_id and the banner
        // requests feedSmall_id, in call order.
        Mode4WarmupController.showDialogFeedAd(activity, dialog, callback, params)
        Mode4WarmupController.showBannerFeedAd(activity, banner, callback, params)
        idle(1_000)
        assertEquals(1, dialog.childCount)
        assertEquals(1, banner.childCount)
        assertEquals(listOf("feed:feed", "feed:banner"), AdNetworkStandIn.requests)
    }

    @Test
    fun storeSplashShowsInItsOwnPageAndClosesIt() {
        // The splash opens SplashAdActivity, which the test builds from the started intent. The
        // show fires within 1 s and success follows after 6 s more, when the page is finishing.
        Mode4WarmupController.showStoreSplashAd(activity, params, callback)
        val intent = shadowOf(activity).nextStartedActivity
        val page = Robolectric.buildActivity(SplashAdActivity::class.java, intent).setup().get()
        idle(1_000)
        assertEquals(listOf("show:SPLASH:100.00"), events)
        idle(6_000)
        assertEquals(listOf("show:SPLASH:100.00", "success:100.00"), events)
        assertTrue(page.isFinishing)
    }

    @Test
    fun stagedWarmupCachesTheRewardThenTheInterstitial() {
        AdConfigHolder.config!!.aid_list.skip_reward_id = "warmReward"
        AdConfigHolder.config!!.aid_list.cqp_id = "warmInter"
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().windowFocusChanged(true).get()
        // The staged warm-up loads the reward, then the interstitial, then the splash, and ends in
        // READY.
        Mode4WarmupController.startAutoInit(page)
        idle(60_000)
        assertEquals(listOf("reward:warmReward", "interfull:warmInter", "splash:splash"), AdNetworkStandIn.requests)
        assertEquals(AdNewHelper.AutoInitState.READY, Mode4WarmupController.autoInitState.get())

        // the warmed-up splash is shown without another load
        Mode4WarmupController.showStoreSplashAd(page, params, callback)
        Robolectric.buildActivity(SplashAdActivity::class.java, shadowOf(page).nextStartedActivity).setup()
        idle(7_000)
        assertEquals(listOf("show:SPLASH:100.00", "success:100.00"), events)
        assertEquals(1, AdNetworkStandIn.requests.count { it == "splash:splash" })
    }

    @Test
    fun preloadListLoadsEachKindAndTheFeedIsShownWithoutAnotherLoad() {
        AdConfigHolder.config!!.aid_list.skip_reward_id = "preReward"
        AdConfigHolder.config!!.aid_list.five_s_reward_id = "preSkip5"
        AdConfigHolder.config!!.aid_list.cqp_id = "preInter"
        // preload requests a reward on a fixed id before the configured reward, skip-5,
        // interstitial and feed placements, in that order.
        AdSdkInitializer.instance.preload(activity)
        idle(1_000)
        assertEquals(
            listOf("reward:YOUR_REWARD_AD_ID", "reward:preReward", "reward:preSkip5", "interfull:preInter", "feed:feed"),
            AdNetworkStandIn.requests
        )
        val dialog = FrameLayout(activity)
        // The dialog feed is served from the preloaded feed: "feed:feed" stays at one request.
        Mode4WarmupController.showDialogFeedAd(activity, dialog, callback, params)
        idle(1_000)
        assertEquals(1, dialog.childCount)
        assertEquals(1, AdNetworkStandIn.requests.count { it == "feed:feed" })
    }
}
