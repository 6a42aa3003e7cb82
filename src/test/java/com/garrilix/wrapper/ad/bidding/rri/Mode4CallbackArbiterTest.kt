/*
 * Tests MonitoredCallbackAdapter using a Mode4CallbackArbiter to gate a mode-4 request's events.
 * The adapter forwards events to listener, passes each terminal event it lets through to the
 * terminals sink, and reports internal errors to failure as a status code. The tests show five
 * things. Only the first terminal event is delivered, while a later close still goes through. A
 * listener that throws on a terminal event is reported as status -4. Events raised inside a
 * listener run after the current one finishes. And 64 racing terminal calls on 8 threads let
 * exactly one through.
 */
package com.garrilix.wrapper.ad.bidding.rri

import app.core.AdEventListener
import app.core.AdRewardItem
import app.core.MediationEcpmHolder
import app.core.Mode4CallbackArbiter
import app.core.RewardInfo
import app.core.StatusListener2
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.garrilix.wrapper.ad.constans.GromoreAdType
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The serializer of a mode-4 request's events: one terminal event, order kept, no deadlock on re-entry. */
class Mode4CallbackArbiterTest {
    /**
     * Synchronized because the race test adds to these lists from pool threads.
     */
    private val events = Collections.synchronizedList(mutableListOf<String>())
    private val terminals = Collections.synchronizedList(mutableListOf<Boolean>())
    private val status = mutableListOf<Int>()
    private val ad = object : MediationEcpmHolder() {
        override fun getCachedEcpmInfo(): MediationAdEcpmInfo? = null
        override fun getEcpmInfo(): MediationAdEcpmInfo? = null
        override fun getExtras(): Map<*, *> = emptyMap<Any, Any>()
    }
    /**
     * A test can set this hook to raise more events from inside onAdShow, between "show" and
     * "shown".
     */
    private var onShow: () -> Unit = {}
    private val listener = object : AdEventListener {
        override fun onAdClose(ecpm: MediationEcpmHolder, rewarded: Boolean, adType: GromoreAdType?) { events += "close" }
        override fun onAdShow(ecpm: MediationEcpmHolder, adType: GromoreAdType?) { events += "show"; onShow(); events += "shown" }
        override fun onAdClicked(ecpm: MediationEcpmHolder, adType: GromoreAdType?) { events += "click" }
        override fun onSuccess(ecpm: MediationEcpmHolder, adType: GromoreAdType?) { events += "success" }
        // Code 99 makes the listener throw before recording anything, so the adapter's error path
        // can be checked.
        override fun onFail(code: Int, message: String) { if (code == 99) throw IllegalStateException(); events += "fail:$code" }
        override fun onCancel(ecpm: MediationEcpmHolder, adType: GromoreAdType?) { events += "cancel" }
        override fun onBeforeAdShow(ecpm: MediationEcpmHolder?) = true
        override fun onVideoComplete(ecpm: MediationEcpmHolder, adType: GromoreAdType?) {}
        override fun onVideoSkipped(ecpm: MediationEcpmHolder, adType: GromoreAdType?) {}
        override fun onRewardArrived(rewardItem: AdRewardItem, rewardInfo: RewardInfo) {}
    }
    private val failure = object : StatusListener2 {
        override fun onCancel() {}
        override fun onConnected() {}
        override fun onFinish() {}
        override fun onResult(i: Int, str: String?, z: Boolean) { status += i }
        override fun onStart() {}
    }
    /**
     * Arguments in order: the terminal sink, the event listener, the arbiter and the listener for
     * internal errors.
     */
    private val adapter = MonitoredCallbackAdapter({ terminals += it }, listener, Mode4CallbackArbiter(), failure)

    @Test
    fun onlyTheFirstTerminalEventGoesThroughAndTheRequestClosesToAShow() {
        // Before any terminal event the before-show check passes.
        assertTrue(adapter.onBeforeAdShow(ad))
        adapter.onFail(-2, "rejected")
        adapter.onSuccess(ad, GromoreAdType.REWARD)
        adapter.onCancel(ad, GromoreAdType.REWARD)
        adapter.onAdClose(ad, false, GromoreAdType.REWARD)
        // The fail is the one terminal event delivered; the later success and cancel are dropped
        // while the close still reaches the listener, and the sink hears a single value.
        assertEquals(listOf("fail:-2", "close"), events)
        assertEquals(listOf(true), terminals)
        // After the terminal event the before-show check answers false, so no new show can start.
        assertFalse(adapter.onBeforeAdShow(ad))
    }

    @Test
    fun aTerminalListenerThatThrowsIsReportedAsAnInternalError() {
        adapter.onFail(99, "boom")
        adapter.onFail(-1, "late")
        // The first fail throws in the listener, which is reported once as status -4; since that
        // fail was the terminal event, the -1 fail is dropped, and events stays empty because the
        // throw comes before the add.
        assertEquals(listOf(-4), status)
        assertEquals(emptyList<String>(), events)
    }

    @Test
    fun eventsRaisedInsideAnEventRunAfterItAndABeforeShowCheckRunsInline() {
        var inline: Boolean? = null
        onShow = {
            inline = adapter.onBeforeAdShow(ad)
            adapter.onSuccess(ad, GromoreAdType.REWARD)
        }
        // Inside onAdShow the nested before-show check answers at once with true, while the nested
        // success is queued and runs only after "shown".
        adapter.onAdShow(ad, GromoreAdType.REWARD)
        assertEquals(listOf("show", "shown", "success"), events)
        assertEquals(true, inline)
    }

    @Test
    fun terminalEventsRacingOnManyThreadsLetOneThrough() {
        val pool = Executors.newFixedThreadPool(8)
        val start = CountDownLatch(1)
        // 32 successes and 32 cancels, each blocked on the latch so they all start together.
        repeat(64) { i ->
            pool.execute {
                start.await()
                if (i % 2 == 0) adapter.onSuccess(ad, GromoreAdType.REWARD) else adapter.onCancel(ad, GromoreAdType.REWARD)
            }
        }
        start.countDown()
        pool.shutdown()
        // Finishing within 10 s also shows that no thread is stuck waiting on the arbiter.
        assertTrue(pool.awaitTermination(10, TimeUnit.SECONDS))
        // Exactly one terminal event reached the listener and the sink.
        assertEquals(1, events.size)
        assertEquals(1, terminals.size)
    }
}
