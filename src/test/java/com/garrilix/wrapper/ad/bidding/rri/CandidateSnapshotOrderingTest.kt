package com.garrilix.wrapper.ad.bidding.rri

import app.core.AdCandidateFactory
import app.core.CandidateSnapshot
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Test

/** The mode-4 bid's order: priced first, higher price first, reward before interstitial on a tie, unavailable left out. */
class CandidateSnapshotOrderingTest {
    private fun snapshot(kind: Mode4CandidateKind, price: String?, available: Boolean = true) =
        CandidateSnapshot(null, kind, available, 0L, price?.let(::BigDecimal))

    @Test
    fun rank() {
        val interstitial = snapshot(Mode4CandidateKind.INTERFULL, "100")
        val reward = snapshot(Mode4CandidateKind.REWARD_SECONDARY, "100")
        val unpriced = snapshot(Mode4CandidateKind.REWARD_PRIMARY, null)
        val gone = snapshot(Mode4CandidateKind.INTERFULL, "200", available = false)
        assertEquals(listOf(reward, interstitial, unpriced), CandidateSnapshotOrdering.rank(listOf(unpriced, gone, interstitial, reward)))
    }

    /** A bid's price counts only as plain digits of at most 64 characters; "1.50" and "1.5" are one price. */
    @Test
    fun priceRule() {
        val factory = AdCandidateFactory()
        assertEquals(BigDecimal("1.5"), factory.parseComparableEcpm(" 1.50 "))
        assertEquals(null, factory.parseComparableEcpm("1e3"))
        assertEquals(null, factory.parseComparableEcpm("9".repeat(65)))
    }
}
