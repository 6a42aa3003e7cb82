/*
 * Drives AwaitForegroundTerminalAction with a scripted CandidateLoader to check how a mode-4
 * show's foreground load ends. The gate is a BindingHolder with one permit, taken up front and
 * given to the Mode4ForegroundLoadHandoff, so a later gate.acquire shows whether that permit has
 * come back. The loader reports places as busy or throwing from the test's sets, records each
 * load, and keeps the last onTerminal so the test can end the load when it chooses. heard collects
 * what the waiting show receives.
 */
package com.garrilix.wrapper.ad.bidding.rri

import app.core.BindingHolder
import app.core.CandidateLoader
import app.core.CandidatePlan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.jvm.internal.Ref

/** A mode-4 show's foreground load: one end handed on, busy places skipped, the gate's permit back once. */
@RunWith(RobolectricTestRunner::class)
class Mode4ForegroundLoadHandoffTest {
    private val gate = BindingHolder(1)
    private val handoff = Mode4ForegroundLoadHandoff(gate, gate.acquire()!!)
    /**
     * One candidate for every Mode4CandidateKind, in declaration order, each named after its kind.
     */
    private val plan = CandidatePlan(Mode4CandidateKind.values().map { CandidatePlan.Candidate(it, it.name) })
    private val busy = mutableSetOf<Mode4CandidateKind>()
    private val throwing = mutableSetOf<Mode4CandidateKind>()
    private val loads = mutableListOf<Mode4CandidateKind>()
    private var onTerminal: (Int) -> Unit = {}
    private val firstBusy = Ref.ObjectRef<Mode4CandidateKind?>()
    private val heard = mutableListOf<Int>()
    private val loader = object : CandidateLoader {
        // Busy and throwing places are chosen per test by filling these sets before start.
        override fun isBusy(candidate: CandidatePlan.Candidate, plan: CandidatePlan) = candidate.kind in busy

        override fun load(candidate: CandidatePlan.Candidate, plan: CandidatePlan, onTerminal: (Int) -> Unit): Boolean {
            if (candidate.kind in throwing) throw IllegalStateException()
            loads += candidate.kind
            this@Mode4ForegroundLoadHandoffTest.onTerminal = onTerminal
            return true
        }
    }

    /**
     * Runs the action with this test's plan, loader, busy slot and handoff; each value the show is
     * given goes into heard.
     */
    private fun start() = AwaitForegroundTerminalAction(plan, Mode4ForegroundCandidateCollector, loader, firstBusy, null, handoff, Ref.BooleanRef(), 0L)
        .invoke { heard += it }

    @Test
    fun theLoadsEndIsHandedOnOnceAndThePermitGoesBackOnce() {
        start()
        // Two ends arrive, but the show hears a single 5.
        onTerminal(9)
        onTerminal(4)
        assertEquals(listOf(5), heard)
        // The permit stays out until both completeLoad and detach have run, and then exactly one
        // comes back.
        assertNull(gate.acquire())
        handoff.completeLoad()
        handoff.detach()
        assertNotNull(gate.acquire())
        assertNull(gate.acquire())
    }

    @Test
    fun aShowThatStoppedWaitingHearsNothingAndTheLateEndGivesThePermitBack() {
        start()
        // Detaching before the load ends means the show hears nothing, yet the permit stays out
        // until the late end arrives and returns it.
        handoff.detach()
        assertNull(gate.acquire())
        onTerminal(4)
        assertEquals(emptyList<Int>(), heard)
        assertNotNull(gate.acquire())
    }

    @Test
    fun busyAndFailingPlacesAreSkippedInPlanOrderAndWithNoLoadTheShowHearsAFailure() {
        busy += Mode4CandidateKind.REWARD_PRIMARY
        throwing += Mode4CandidateKind.REWARD_SECONDARY
        start()
        // REWARD_PRIMARY is busy and skipped but kept as the first busy place, REWARD_SECONDARY
        // throws and is skipped, and INTERFULL is the one load started.
        assertEquals(listOf(Mode4CandidateKind.INTERFULL), loads)
        assertEquals(Mode4CandidateKind.REWARD_PRIMARY, firstBusy.element)

        // A fresh instance with every place busy starts no load, so the show hears 5 at once and
        // the permit is back.
        val other = Mode4ForegroundLoadHandoffTest()
        other.busy += Mode4CandidateKind.values()
        other.start()
        assertEquals(listOf(5), other.heard)
        assertNotNull(other.gate.acquire())
    }
}
