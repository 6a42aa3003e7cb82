/*
 * Tracks one item lent out of a cache. Its state lives in an AtomicReference, so threads settling
 * the lease at the same time race by compare-and-set. A lease starts LEASED. isActive and
 * isReturnable only read the current state. release moves any state other than CONSUMED, RETURNED
 * or DISCARDED to DISCARDED.
 */
package app.core

import com.garrilix.wrapper.ad.cache.CandidateLeaseState
import java.util.concurrent.atomic.AtomicReference

/**
 * 从缓存借出的一条广告：借出期间不在队列里；未展示前可归还（RETURNING 后回到队列）。
 */
class AdLease<T : Any> private constructor(val item: T, val key: AdCacheCompatibilityKey) {
    val stateRef = AtomicReference(CandidateLeaseState.LEASED)

    val leaseState: CandidateLeaseState get() = stateRef.get()

    fun currentState(): CandidateLeaseState = stateRef.get()

    fun leaseState(): CandidateLeaseState = stateRef.get()

    /** Still held for a bid: leased or selected, not yet shown, returned or dropped. */
    val isActive: Boolean
        get() = leaseState == CandidateLeaseState.LEASED || leaseState == CandidateLeaseState.SELECTED

    val info: T get() = item

    val isReturnable: Boolean
        get() = leaseState == CandidateLeaseState.LEASED || leaseState == CandidateLeaseState.SELECTED ||
            leaseState == CandidateLeaseState.RETURNING

    /** Settles the lease as discarded unless it was already consumed or returned. */
    fun release() {
        // The loop is needed because another thread may change the state between the read and the
        // compare-and-set. A lost race re-reads the state and checks the terminal states again
        // before retrying.
        while (true) {
            val current = stateRef.get()
            if (current == CandidateLeaseState.CONSUMED || current == CandidateLeaseState.RETURNED ||
                current == CandidateLeaseState.DISCARDED
            ) return
            if (stateRef.compareAndSet(current, CandidateLeaseState.DISCARDED)) return
        }
    }

    companion object {
        @JvmStatic
        fun <T : Any> create(item: T, key: AdCacheCompatibilityKey) = AdLease(item, key)
    }
}
