package com.garrilix.wrapper.ad.bidding.rri

import app.core.CandidateSnapshot

/** The bid's order: eligible candidates only, priced first, higher price first, reward before interstitial. */
internal object CandidateSnapshotOrdering {
    fun rank(snapshots: List<CandidateSnapshot<*>>): List<CandidateSnapshot<*>> =
        snapshots.filter(CandidateSnapshotOrderingRankPredicate).sortedWith { a, b -> CandidateSnapshotOrderingRankComparator(a, b) }
}
