/*
 * Checks the reward-ad cache on Robolectric's main looper. cacheRewardAd starts a load and
 * AdReportHelper.showRewardAd plays from the cache, while idleFor moves virtual time so that retry
 * delays and the cache's age limit fall at exact points. Loads are counted from
 * AdNetworkStandIn.requests, where each reward request is recorded as "reward:<id>". Shows and
 * results go into events through the one AdCallback. Each test first calls AdSdkStart.fresh() and
 * then builds a new activity.
 */
package com.garrilix.wrapper.ad.reward

import com.garrilix.common.ad.AdSdkStart
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.core.AdCallback
import app.core.AdManager
import app.core.AdReportParamsBean
import com.bytedance.sdk.openadsdk.AdNetworkStandIn
import com.garrilix.common.ad.report.AdReportHelper
import com.garrilix.lib_ad_garrilix_interface.constans.AdType
import java.time.Duration
import org.junit.Assert.assertEquals
import com.garrilix.common.ad.report.AdReportOutboxRule
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The reward cache behind AdManager.cacheRewardAd and the reward show. */
@RunWith(RobolectricTestRunner::class)
class RewardAdCacheTest {
    /**
     * Callback results in the order they arrive; a failure keeps its code, as in "fail:20001".
     */
    private val events = mutableListOf<String>()
    private val callback = object : AdCallback {
        override fun onSuccess(ecpm: String?, showId: String?) { events += "success" }
        override fun onFail(code: String?, message: String?, ecpm: String?) { events += "fail:$code" }
        override fun onShow(adType: AdType, ecpm: String?, showId: String?) { events += "show" }
    }
    private lateinit var activity: FragmentActivity

    @get:Rule
    val reports = AdReportOutboxRule()

    @Before
    fun setUp() {
        AdSdkStart.fresh()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    /**
     * Runs the main-looper tasks that fall due within ms of virtual time, so the delays below are
     * measured on this clock and not in real time.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Counts the network requests for one reward placement id; each retry or refill adds one.
     */
    private fun loads(id: String) = AdNetworkStandIn.requests.count { it == "reward:$id" }

    @Test
    fun cachedAdIsShownWithoutALoadAndRefilledAfterItsShow() {
        AdManager.cacheRewardAd(activity, "cache1", null)
        idle(1_000)
        // The cache call alone made exactly one load.
        assertEquals(1, loads("cache1"))
        AdReportHelper.showRewardAd(activity, AdReportParamsBean("t"), "cache1", callback)
        idle(200)
        // The show is served from the cache within 200 ms, and no success has been reported yet.
        assertEquals(listOf("show"), events)
        idle(1_000)
        // After its show the cache refills itself with one more load for the same id.
        assertEquals(2, loads("cache1"))
    }

    @Test
    fun networkFailuresRetryAfter5s15s30sAndNoFillIsNotRetried() {
        // The test expects "net" (code -1) to be retried and "empty" (code 20001) not to be.
        AdNetworkStandIn.fill("net").error(-1, "network timeout")
        AdNetworkStandIn.fill("empty").error(20001, "no fill")
        AdManager.cacheRewardAd(activity, "net", null)
        AdManager.cacheRewardAd(activity, "empty", null)
        // 4 900 ms is still before the first retry at 5 s.
        idle(4_900)
        assertEquals(1, loads("net"))
        // 4 900 + 600 = 5 500 ms passes the 5 s mark, so the second load has run.
        idle(600)
        assertEquals(2, loads("net"))
        // The next retry comes 15 s after the last one; 15 200 ms covers it with a margin.
        idle(15_200)
        assertEquals(3, loads("net"))
        // Then a 30 s wait for the fourth load; the 120 s idle below shows that no fifth load
        // follows.
        idle(30_400)
        assertEquals(4, loads("net"))
        idle(120_000)
        assertEquals(4, loads("net"))
        assertEquals(1, loads("empty"))
    }

    @Test
    fun anAdCachedOver30MinutesIsNotShown() {
        AdManager.cacheRewardAd(activity, "old", null)
        // 31 minutes is past the 30-minute age limit, so the cached ad is stale.
        idle(31 * 60_000L)
        AdReportHelper.showRewardAd(activity, AdReportParamsBean("t"), "old", callback)
        // Showing a stale ad loads again straight away, so the count reaches 2 before any more
        // idling.
        assertEquals(2, loads("old"))
        idle(10_000)
        // The fresh ad is shown first, and its success is reported after that.
        assertEquals(listOf("show", "success"), events)
    }
}
