/*
 * Filter that keeps a candidate snapshot only when its eligible flag is true.
 */
package com.garrilix.wrapper.ad.bidding.rri

import app.core.CandidateSnapshot

internal object CandidateSnapshotOrderingRankPredicate :
    Function1<CandidateSnapshot<*>, Boolean> {

    override fun invoke(snapshot: CandidateSnapshot<*>): Boolean {
        return snapshot.eligible
    }
}
