/*
 * Decides whether to refresh an interstitial full-screen ad candidate by counting losses for the
 * same candidate. decideRefresh resets the count when the candidate object changes and records
 * losses until the third. After that it checks candidate age, cooldown since lastTimestamp and
 * busy state before allowing a probe.
 */
package app.core

import java.lang.ref.WeakReference
import com.garrilix.wrapper.ad.interstitialfull.Mode4InterFullRefreshDecision

class ViewCooldownTracker {
    // 上次判定的候选广告，候选变化时重置失败次数
    var lastCandidate: WeakReference<JlInterstitialFullAd?>? = null

    // 用于冷却期判断的上次时间戳
    var lastTimestamp: Long? = null

    // 历史失败次数
    var failureCount: Int = 0


    fun decideRefresh(
        candidate: JlInterstitialFullAd,
        candidateAgeMs: Long?,
        nowMs: Long,
        isBusy: Boolean
    ): RefreshDecision {
        // Candidates are compared by identity, so a cleared weak reference also counts as a new
        // candidate.
        if (lastCandidate?.get() !== candidate) {
            failureCount = 0
            lastCandidate = WeakReference(candidate)
        }
        // The stored count is clamped to 0..2 before adding one, so the next count is 1 to 3. For
        // example, 0 gives 1 (RECORD_LOSS), while 2 gives 3, which moves on to the later checks.
        val nextLossCount = failureCount.coerceIn(0, 2) + 1
        val failureCount = when {
            nextLossCount < 3 -> RefreshDecision(
                Mode4InterFullRefreshDecision.RECORD_LOSS,
                nextLossCount
            )

            // An unknown age, or an age under 60 seconds, skips the refresh.
            candidateAgeMs == null || candidateAgeMs < 60_000L -> RefreshDecision(
                Mode4InterFullRefreshDecision.SKIP_FRESH_CANDIDATE,
                nextLossCount
            )

            // The refresh is skipped while under 60 seconds have passed since lastTimestamp. A
            // null timestamp means no cooldown.
            lastTimestamp != null &&
                    (nowMs - (lastTimestamp
                        ?: 0L)) < 60_000L -> RefreshDecision(
                Mode4InterFullRefreshDecision.SKIP_COOLDOWN,
                nextLossCount
            )

            isBusy -> RefreshDecision(
                Mode4InterFullRefreshDecision.SKIP_BUSY,
                nextLossCount
            )

            else -> RefreshDecision(
                Mode4InterFullRefreshDecision.START_PROBE,
                nextLossCount
            )
        }
        // The returned count is stored, so once it reaches 3 the clamp keeps later calls at 3.
        this.failureCount = failureCount.failureCount
        return failureCount
    }
}
