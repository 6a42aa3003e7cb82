/*
 * Checks that ad reports reach AppServerStandIn. A rewarded show sends event types 1 and 3, a
 * finish report whose send failed is retried once a server answers, and a report parked in the
 * outbox's preferences goes out when the SDK starts. Waits run in real time because the server and
 * the outbox work on their own threads. The outbox rule settles and empties the outbox around each
 * test.
 */
package com.garrilix.common.ad.report

import com.garrilix.common.ad.AdSdkStart
import androidx.fragment.app.FragmentActivity
import app.core.AdCallback
import app.core.AdConfigHolder
import app.core.AdManager
import app.core.AdSwitchStore
import com.garrilix.common.bean.AdIdConfigBean
import app.core.AdInitListener
import app.core.AdSdkInitializer
import app.core.AdReportParamsBean
import app.core.AdReportPayload
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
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
    @get:Rule
    val reports = AdReportOutboxRule()

    @Before
    fun setUp() {
        AdSdkStart.fresh()
    }

    @After
    fun tearDown() = AppServerStandIn.stop()

    /** Waits up to ms of real time (the server and the outbox run on their own threads). */
    private fun await(ms: Long, done: () -> Boolean) {
        // ms / 10 rounds, each moving the looper's clock 50 ms and sleeping 10 ms of real time.
        // For example, 3_000 gives 300 rounds: about 3 s of sleep and 15 s of looper clock.
        var left = ms / 10
        while (!done() && left-- > 0) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /**
     * Every outbox preference value joined into one string, so a test can search it for a field
     * such as failedAttempts.
     */
    private fun queue() = RuntimeEnvironment.getApplication().getSharedPreferences("jl_ad_report_outbox", 0).all.values.joinToString()

    private fun AppServerStandIn.reportsOf(aid: String) = adReports.filter { it["aid"] == aid }

    /**
     * 1 while anything remains in the outbox and 0 once it is empty; it shows whether reports are
     * queued, not how many.
     */
    private fun queued() = if (queue().isEmpty()) 0 else 1

    @Test
    fun rewardShowAndFinishAreReported() {
        // Started before the show, so the reports go to this server instead of the closed port the
        // rule sets.
        val server = AppServerStandIn.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val callback = object : AdCallback {
            override fun onSuccess(ecpm: String?, showId: String?) {}
            override fun onFail(code: String?, message: String?, ecpm: String?) {}
        }
        AdReportHelper.showRewardAd(activity, AdReportParamsBean("task"), "rep1", callback)
        // Waits for both reports and an empty outbox. Event type 1 comes first, and type 3 follows
        // carrying ecpm 100.00.
        await(8_000) { server.reportsOf("rep1").size >= 2 && queued() == 0 }
        assertEquals(listOf("1", "3"), server.reportsOf("rep1").map { it["event_type"] })
        assertEquals("100.00", server.reportsOf("rep1")[1]["ecpm"])

        // a reward won in a bid (two reward placements, mode 4 off) is finished the same way
        AdSwitchStore.switchMap = mapOf("reward_ad" to true, "reward_reward_bidding" to true)
        AdConfigHolder.config = AdIdConfigBean().apply { aid_list.skip_reward_id = "rep1b"; aid_list.reward_bidding_id = "rep1c" }
        AdManager.showRewardAd(activity, AdReportParamsBean("task"), callback, false)
        await(8_000) { server.reportsOf("rep1b").size >= 2 && queued() == 0 }
        assertEquals(listOf("1", "3"), server.reportsOf("rep1b").map { it["event_type"] })
    }

    @Test
    fun finishReportIsSentAgain2sAfterANetworkFailure() {
        // Uploaded before any server runs, so the first send fails and the queued record's
        // failedAttempts becomes 1.
        AdReportHelper.upload(AdReportPayload("u1", "rep2", "1", "pangle", "3", "task", "80.00", "r1", "s1", null, null, null, null, null))
        await(3_000) { "\"failedAttempts\":1" in queue() }
        val server = AppServerStandIn.start()
        await(1_000) { server.reportsOf("rep2").isNotEmpty() }
        // Nothing arrives within the first second after the server starts, because the retry is
        // not yet due.
        assertEquals(0, server.reportsOf("rep2").size)
        await(3_000) { server.reportsOf("rep2").isNotEmpty() && queued() == 0 }
        assertEquals(1, server.reportsOf("rep2").size)
        assertEquals(0, queued())
    }

    @Test
    fun aParkedFinishReportIsSentWhenTheAdLayerStarts() {
        reports.settle() // setUp's SDK start flushes the outbox on its own thread: that flush must not meet the record
        // The record has failedAttempts 4 and nextAttemptAtMs at Long.MAX_VALUE, so no scheduled
        // retry would send it; only the flush at SDK start can.
        val parked = JSONObject().put("key", "s3").put("uid", "u1").put("aid", "rep3").put("bigType", "1").put("smallType", "pangle")
            .put("eventType", "3").put("moduleType", "task").put("ecpm", "90.00").put("requestId", "r3").put("showId", "s3")
            .put("createdAtMs", System.currentTimeMillis()).put("failedAttempts", 4).put("nextAttemptAtMs", Long.MAX_VALUE)
        // Stored under pending_finish_reports as a JSON array holding the one record.
        RuntimeEnvironment.getApplication().getSharedPreferences("jl_ad_report_outbox", 0).edit()
            .putString("pending_finish_reports", JSONArray().put(parked).toString()).commit()
        val server = AppServerStandIn.start()
        AdSdkInitializer.instance.init(RuntimeEnvironment.getApplication(), object : AdInitListener {
            override fun onSuccess() {}
            override fun onFail(code: String, msg: String) {}
        })
        await(3_000) { server.reportsOf("rep3").isNotEmpty() && queued() == 0 }
        // Sent exactly once, with the ecpm stored in the record.
        assertEquals("90.00", server.reportsOf("rep3").single()["ecpm"])
        assertEquals(0, queued())
    }
}
