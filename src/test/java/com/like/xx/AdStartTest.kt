package com.like.xx

import app.core.AdConfigHolder
import app.core.AdSwitchStore
import app.core.EventReporter3
import com.bytedance.sdk.openadsdk.AdNetworkStandIn
import com.daltalin.gm.viewmodel.manager.GMAdManager
import com.garrilix.common.ad.report.AdReportOutboxRule
import com.garrilix.common.bean.AdIdConfigBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The ads from the game host's start: SDK init (J1) and its metrics (J15), the preload of each kind, then the page's start request starts the warm-up (J10). */
@RunWith(RobolectricTestRunner::class)
class AdStartTest {
    @get:Rule
    val host = GameHostRule()

    @get:Rule
    val reports = AdReportOutboxRule()

    @Before
    fun adLayer() {
        AdNetworkStandIn.reset()
        AdSwitchStore.switchMap = mapOf("reward_ad" to true, "cqp_ad" to true)
        AdConfigHolder.config = AdIdConfigBean().apply {
            aid_list.skip_reward_id = "startReward"
            aid_list.cqp_id = "startInter"
            aid_list.feed_id = "startFeed"
        }
    }

    @Test
    fun theSdkStartsThenTheGameIsToldToStartAndTheCachesWarmUp() {
        host.controller.windowFocusChanged(true)
        val ads = host.activity.appViewModel.adManager()
        ads.startInitialization()
        GameHostRule.idleFor(60_000)
        assertEquals(GMAdManager.AdInitState.READY, ads.initState)
        // the init's metrics (J15): 1709 with code 100 when the attempt starts, then 0 for its success
        assertEquals(listOf(100L, 0L), EventReporter3.events.filter { it[0] == 1709L }.map { it[1] }.takeLast(2))
        assertEquals(1, GameHostRule.count("startRequest"))
        assertTrue(AdNetworkStandIn.requests.toString(), AdNetworkStandIn.requests.containsAll(listOf("reward:startReward", "interfull:startInter", "feed:startFeed")))
    }
}
