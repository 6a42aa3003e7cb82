/*
 * Builds a Mode4ManagedCandidate from a lease, pairing it with a CandidateSnapshot made from the
 * lease's ad info and the given route details.
 */
package app.core

import com.garrilix.wrapper.ad.bidding.rri.Mode4CandidateKind

class CandidateSessionFactory {
    fun create(
        kind: Mode4CandidateKind,
        lease: AdLease<*>,
        rendered: Boolean,
        requestAtMillis: Long,
        adnName: String?,
        operations: AdOperations,
        owner: Marker2? = null,
    ): Mode4ManagedCandidate {
        // The snapshot takes its ad from lease.info, so lease and snapshot describe the same ad.
        // owner stays null unless one is passed.
        return Mode4ManagedCandidate(
            lease,
            CandidateSnapshot.create(
                ad = lease.info,
                route = kind,
                rendered = rendered,
                requestAtMillis = requestAtMillis,
                adnName = adnName,
            ),
            operations,
            owner,
        )
    }
}
