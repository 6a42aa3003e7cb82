package com.garrilix.common.ad.report

import androidx.fragment.app.FragmentActivity
import app.core.AdCallback
import app.core.AdManager
import app.core.AdReportParamsBean
import app.core.AdReportPayload
import com.bytedance.sdk.openadsdk.AdNetworkStandIn
import com.garrilix.gromore.adapter.GromoreAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import server.AppServerStandIn

/** Ad reports reach the app's server (its stand-in): show and click at once, finish through the outbox. */
@RunWith(RobolectricTestRunner::class)
class AdReportTest {
    @Before
    fun setUp() {
        AdNetworkStandIn.reset()
        AdManager.setAdapter(GromoreAdapter())
    }

    @After
    fun tearDown() = AppServerStandIn.stop()

    /** Waits up to ms of real time (the server and the outbox run on their own threads). */
    private fun await(ms: Long, done: () -> Boolean) {
        var left = ms / 10
        while (!done() && left-- > 0) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    private fun queue() = RuntimeEnvironment.getApplication().getSharedPreferences("jl_ad_report_outbox", 0).all.values.joinToString()

    private fun queued() = if (queue().isEmpty()) 0 else 1

    @Test
    fun rewardShowAndFinishAreReported() {
        val server = AppServerStandIn.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val callback = object : AdCallback {
            override fun onSuccess(ecpm: String?, showId: String?) {}
            override fun onFail(code: String?, message: String?, ecpm: String?) {}
        }
        AdReportHelper.showRewardAd(activity, AdReportParamsBean("task"), "rep1", callback)
        await(8_000) { server.adReports.size >= 2 && queued() == 0 }
        assertEquals(listOf("1", "3"), server.adReports.map { it["event_type"] })
        assertEquals(listOf("rep1", "rep1"), server.adReports.map { it["aid"] })
        assertEquals("100.00", server.adReports[1]["ecpm"])
    }

    @Test
    fun finishReportIsSentAgain2sAfterANetworkFailure() {
        System.setProperty("jl.server", "127.0.0.1:1")
        AdReportHelper.upload(AdReportPayload("u1", "rep2", "1", "pangle", "3", "task", "80.00", "r1", "s1", null, null, null, null, null))
        await(3_000) { "\"failedAttempts\":1" in queue() }
        val server = AppServerStandIn.start()
        await(1_000) { server.adReports.isNotEmpty() }
        assertEquals(0, server.adReports.size)
        await(3_000) { server.adReports.isNotEmpty() && queued() == 0 }
        assertEquals("rep2", server.adReports.single()["aid"])
        assertEquals(0, queued())
    }
}
