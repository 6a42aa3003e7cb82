package com.like.xx

import app.core.AdConfigHolder
import app.core.AdSwitchStore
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

/** The ads from the game host's start: SDK init (J1), then the page's start request starts the warm-up (J10). */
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
        }
    }

    @Test
    fun theSdkStartsThenTheGameIsToldToStartAndTheCachesWarmUp() {
        host.controller.windowFocusChanged(true)
        val ads = host.activity.appViewModel.adManager()
        ads.startInitialization()
        GameHostRule.idleFor(60_000)
        assertEquals(GMAdManager.AdInitState.READY, ads.initState)
        assertEquals(1, GameHostRule.count("startRequest"))
        assertTrue(AdNetworkStandIn.requests.toString(), AdNetworkStandIn.requests.containsAll(listOf("reward:startReward", "interfull:startInter")))
    }
}
