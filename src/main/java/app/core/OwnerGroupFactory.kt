/*
 * Wraps a collection of ManagedCandidate owners in a new Mode4CandidateBatch.
 */
package app.core

import com.garrilix.wrapper.ad.bidding.rri.Mode4CandidateBatch

internal class OwnerGroupFactory {
    fun <T, O : ManagedCandidate> create(owners: Collection<O>): Mode4CandidateBatch {
        return Mode4CandidateBatch(owners)
    }
}
