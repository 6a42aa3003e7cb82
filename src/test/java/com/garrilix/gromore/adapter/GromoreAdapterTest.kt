/*
 * Runs SDK init, reward, interstitial and splash ads through LogTags, AdReportHelper and
 * AdManager, with AdNetworkStandIn scripting each placement's answer. Every AdCallback call is
 * recorded in events as a short string, so whole call sequences can be compared. Time only moves
 * when the main looper is idled for a given number of milliseconds, which is how the timeouts are
 * reached. Each test starts from AdSdkStart.fresh() with a new FragmentActivity.
 */
package com.garrilix.gromore.adapter

import com.garrilix.common.ad.AdSdkStart
import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.core.AdCallback
import app.core.AdInitListener
import app.core.AdManager
import app.core.AdReportParamsBean
import app.core.LogTags
import app.core.ReportingAdCallback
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The ad layer on the GroMore stand-in: each job from AdManager / AdReportHelper to the caller's callback. */
@RunWith(RobolectricTestRunner::class)
class GromoreAdapterTest {
    /**
     * Entries have the form kind:detail in call order, for example show:REWARD:100.00.
     */
    private val events = mutableListOf<String>()
    private val callback = object : AdCallback {
        override fun onSuccess(ecpm: String?, showId: String?) { events += "success:$ecpm" }
        override fun onFail(code: String?, message: String?, ecpm: String?) { events += "fail:$code" }
        override fun onShow(adType: AdType, ecpm: String?, showId: String?) { events += "show:$adType:$ecpm" }
        override fun start() { events += "start" }
        override fun onSkip(ecpm: String?, showId: String?) { events += "skip:$ecpm" }
    }
    private lateinit var activity: FragmentActivity
    private val params = AdReportParamsBean("test")

    @get:Rule
    val reports = AdReportOutboxRule()

    @Before
    fun setUp() {
        AdSdkStart.fresh()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Wraps the shared callback in a ReportingAdCallback for one ad id. This wrapper is what
     * AdManager receives.
     */
    private fun reporting(id: String) = ReportingAdCallback(callback, params, arrayOf(id))

    private fun init(listener: MutableList<String>) = LogTags.init(
        RuntimeEnvironment.getApplication(),
        object : AdInitListener {
            override fun onSuccess() { listener += "ok" }
            override fun onFail(code: String, msg: String) { listener += "fail:$code" }
        }
    )

    @Test
    fun initAnswersEveryCallerOfOneAttemptAndTimesOutWhenTheSdkIsSilent() {
        AdNetworkStandIn.reset()
        AdNetworkStandIn.initAnswer = AdNetworkStandIn.InitAnswer.NONE
        val first = mutableListOf<String>()
        // Two init calls are made while the first attempt is pending, and both listeners are
        // answered together.
        init(first)
        init(first)
        idle(29_000)
        assertEquals(emptyList<String>(), first)
        // Nothing arrives by 29 s, and both callers get fail:-2 by 30.1 s, so the timeout falls
        // between those two points.
        idle(1_100)
        assertEquals(listOf("fail:-2", "fail:-2"), first)

        // A new attempt after the timeout starts afresh and succeeds within one second.
        AdNetworkStandIn.initAnswer = AdNetworkStandIn.InitAnswer.OK
        val second = mutableListOf<String>()
        init(second)
        idle(1_000)
        assertEquals(listOf("ok"), second)
    }

    @Test
    fun rewardCallerHearsOfTheSdkShowAndOfAnEmptyFill() {
        AdReportHelper.showRewardAd(activity, params, "r1", callback)
        idle(10_000)
        // With nothing scripted for r1, the ad shows with an ecpm of 100.00. The caller hears
        // start, show and success in that order.
        assertEquals(listOf("start", "show:REWARD:100.00", "success:100.00"), events)

        events.clear()
        // Error 20001 scripted for r2 produces only a fail with that code, with no start or show.
        AdNetworkStandIn.fill("r2").error(20001, "no ad")
        AdReportHelper.showRewardAd(activity, params, "r2", callback)
        idle(10_000)
        assertEquals(listOf("fail:20001"), events)
    }

    @Test
    fun interstitialSkipsBelowItsThresholdAndTimesOut() {
        // An ecpm of 20.00 is below the threshold of 50, so the caller gets skip with the ecpm and
        // no show.
        val threshold = hashMapOf("interstitial_ecpm_skip_threshold" to "50")
        AdNetworkStandIn.fill("i2").ecpm("20.00")
        AdManager.showInterstitialAd(activity, "i2", threshold, reporting("i2"))
        idle(10_000)
        assertEquals(listOf("skip:20.00"), events)

        events.clear()
        AdNetworkStandIn.fill("i3").noAnswer()
        AdManager.showInterstitialAd(activity, "i3", threshold, reporting("i3"))
        // With noAnswer, nothing arrives by 44 s and fail:-1 arrives by 46 s.
        idle(44_000)
        assertEquals(emptyList<String>(), events)
        idle(2_000)
        assertEquals(listOf("fail:-1"), events)
    }

    @Test
    fun splashShowsInItsContainerOnePerPlacementAndTimesOut() {
        val container = FrameLayout(activity)
        activity.setContentView(container)
        AdManager.showSplashAd(activity, "s1", container, null, reporting("s1"))
        // A second request for s1 while the first is active fails at once with -1. The first
        // request goes on to add one view and report start, show and success.
        AdManager.showSplashAd(activity, "s1", container, null, reporting("s1"))
        assertEquals(listOf("fail:-1"), events)
        idle(1_000)
        assertEquals(1, container.childCount)
        idle(6_000)
        assertEquals(listOf("fail:-1", "start", "show:SPLASH:100.00", "success:100.00"), events)

        events.clear()
        // A 5 s load against 4 s of idle time gives fail:23, so the splash gives up before the
        // load ends.
        AdNetworkStandIn.fill("s2").loadMs(5_000)
        AdManager.showSplashAd(activity, "s2", container, null, reporting("s2"))
        idle(4_000)
        assertEquals(listOf("fail:23"), events)
    }

    @Test
    fun releasingThePageStopsItsSplash() {
        val container = FrameLayout(activity)
        AdManager.showSplashAd(activity, "s1", container, null, reporting("s1"))
        idle(1_000)
        // Releasing the activity after the splash has shown stops its success callback. A later
        // request for the same placement does succeed, so release frees the placement.
        AdManager.releaseActivity(activity)
        idle(6_000)
        assertEquals(listOf("start", "show:SPLASH:100.00"), events)
        AdManager.showSplashAd(activity, "s1", container, null, reporting("s1"))
        idle(7_000)
        assertEquals("success:100.00", events.last())
    }
}
