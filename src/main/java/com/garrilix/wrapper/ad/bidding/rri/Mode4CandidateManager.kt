package com.garrilix.wrapper.ad.bidding.rri

import android.app.Activity
import app.core.AdCacheCompatibilityKey
import app.core.AdLease
import app.core.AdOperations
import app.core.AdRewardItem
import app.core.JlInterstitialFullAd
import app.core.ManagedCandidate
import app.core.MediationEcpmHolder
import app.core.Mode4ManagedCandidate
import app.core.Mode4WinnerOrchestrator
import com.garrilix.wrapper.ad.cache.AdCacheFormat
import com.garrilix.wrapper.ad.cache.AdCacheReuseDomain
import com.garrilix.wrapper.ad.cache.CandidateLeaseState
import com.garrilix.wrapper.ad.cache.KeyHasher
import com.garrilix.wrapper.ad.interstitialfull.JlInterstitialFullMgr
import com.garrilix.wrapper.ad.reward.RewardAdCache

/**
 * The mode-4 bid between two reward placements and an interstitial. Each loaded candidate is leased into a
 * [Mode4CandidateBatch]; [Mode4WinnerOrchestrator] shows the first in rank order (priced first, higher eCPM, reward
 * before interstitial) and closing the batch gives the reward candidates that lost back to their cache.
 */
internal object Mode4CandidateManager {
    /** Lease steps: selected for the show, or handed back to the reward cache under its key. */
    private val operations = object : AdOperations {
        override fun acquire(lease: AdLease<*>): Boolean =
            lease.stateRef.compareAndSet(CandidateLeaseState.LEASED, CandidateLeaseState.SELECTED)

        override fun acquire(key: AdCacheCompatibilityKey, lease: AdLease<*>): Boolean {
            val from = lease.leaseState
            if (!lease.isActive || !lease.stateRef.compareAndSet(from, CandidateLeaseState.RETURNING)) return false
            val ad = lease.item
            // The interstitial cache takes back only the ads it loaded itself; another interstitial that lost is let go.
            val returned = when (ad) {
                is AdRewardItem -> RewardAdCache.enqueueReadyAd(key.placementId, ad)
                is JlInterstitialFullAd -> JlInterstitialFullMgr.returnLostCandidate(key.placementId, ad)
                else -> false
            }
            lease.stateRef.set(if (returned) CandidateLeaseState.RETURNED else CandidateLeaseState.DISCARDED)
            return returned
        }
    }

    /**
     * ads holds what each place loaded (null: nothing). show starts the winner's display; the answer is the outcome,
     * SHOW_INVOKED when a winner was shown.
     */
    fun bid(
        activity: Activity,
        places: List<Pair<Mode4CandidateKind, String>>,
        ads: List<MediationEcpmHolder?>,
        generation: Long,
        extras: Map<String, String>,
        show: (Mode4CandidateKind, String, MediationEcpmHolder) -> Unit,
    ): Mode4ShowOutcome {
        val candidates = places.indices.mapNotNull { index ->
            val ad = ads[index] ?: return@mapNotNull null
            val (kind, placementId) = places[index]
            val key = (ad as? AdRewardItem)?.cacheKey() ?: AdCacheCompatibilityKey(
                if (kind.isReward) AdCacheFormat.REWARD else AdCacheFormat.INTERFULL,
                placementId,
                generation,
                KeyHasher.hashConfig(extras.toString()),
                if (kind.isReward) AdCacheReuseDomain.REWARD else AdCacheReuseDomain.MODE4_INTERFULL,
            )
            Mode4ManagedCandidate.Companion.create(kind, AdLease.create(ad, key), isShowable(ad), (ad as? AdRewardItem)?.loadTime ?: 0L, null, operations)
        }
        fun lease(candidate: ManagedCandidate) = (candidate as Mode4ManagedCandidate).candidateHolder
        return Mode4WinnerOrchestrator(
            Mode4CandidateBatch(candidates),
            validateBeforeShow = { !activity.isFinishing && !activity.isDestroyed && isShowable(lease(it).item) },
            discardBeforeShow = { lease(it).release(); true },
            prepareWinner = { lease(it).leaseState == CandidateLeaseState.SELECTED },
            markShowInvoked = { lease(it).stateRef.compareAndSet(CandidateLeaseState.SELECTED, CandidateLeaseState.SHOW_INVOKED) },
            invokeShow = {
                val kind = (it as Mode4ManagedCandidate).candidateSpec.kind
                show(kind, places.first { place -> place.first == kind }.second, lease(it).item as MediationEcpmHolder)
            },
            consumeAfterShow = { lease(it).stateRef.compareAndSet(CandidateLeaseState.SHOW_INVOKED, CandidateLeaseState.CONSUMED) },
        ).execute()
    }

    private fun isShowable(ad: Any?): Boolean = when (ad) {
        is AdRewardItem -> ad.isValid()
        is JlInterstitialFullAd -> ad.isReady
        else -> false
    }
}
