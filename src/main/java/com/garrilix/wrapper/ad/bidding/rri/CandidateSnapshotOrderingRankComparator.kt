/*
 * Comparison function for sorting candidate snapshots: a negative result places a before b, and a
 * positive one places it after.
 */
package com.garrilix.wrapper.ad.bidding.rri

import app.core.CandidateSnapshot

/**
 * 候选排序：有价格的排在无价格的前面，价格高者优先；同价时激励类优先，
 * 均为激励类时 priority 高者优先，其余按 fixedOrder 升序。
 */
internal object CandidateSnapshotOrderingRankComparator :
    Function2<CandidateSnapshot<*>, CandidateSnapshot<*>, Int> {

    override fun invoke(a: CandidateSnapshot<*>, b: CandidateSnapshot<*>): Int {
        val aPrice = a.price
        val bPrice = b.price
        if (aPrice != null && bPrice == null) {
            return -1
        }
        if (aPrice == null && bPrice != null) {
            return 1
        }
        val aKind = a.kind
        val bKind = b.kind
        if (aPrice != null && bPrice != null) {
            // The operands are reversed for descending price: a at 3 and b at 2 give
            // 2.compareTo(3) = -1, so a sorts first.
            val byPrice = bPrice.compareTo(aPrice)
            if (byPrice != 0) {
                return byPrice
            }
            if (aKind.isReward != bKind.isReward) {
                return if (aKind.isReward) -1 else 1
            }
            if (aKind.isReward && bKind.isReward) {
                val byRank = b.priority.compareTo(a.priority)
                if (byRank != 0) {
                    return byRank
                }
            }
        }
        // Snapshots that both lack a price skip the reward and priority checks and are ordered by
        // fixedOrder alone.
        return aKind.fixedOrder.compareTo(bKind.fixedOrder)
    }
}
