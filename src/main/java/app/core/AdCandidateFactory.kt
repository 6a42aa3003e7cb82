/*
 * Builds bidding candidate snapshots. The price goes through maxLong, and the raw eCPM text
 * becomes a BigDecimal, or null when it is blank, longer than 64 characters, rejected by the
 * snapshot's pattern, or unparseable.
 */
package app.core

import com.garrilix.wrapper.ad.bidding.rri.Mode4CandidateKind
import java.math.BigDecimal

class AdCandidateFactory {

    fun <T : Any> create(
        candidate: T,
        kind: Mode4CandidateKind,
        available: Boolean,
        pricePennyInput: Long,
        ecpmRaw: String?,
    ): CandidateSnapshot<T> {
        return CandidateSnapshot(
            candidate,
            kind,
            available,
            pricePennyInput.maxLong(0L),
            parseComparableEcpm(ecpmRaw),
        )
    }

    internal fun parseComparableEcpm(raw: String?): BigDecimal? {
        val normalized = raw?.trim()?.takeUnless {
            it.isEmpty() || it.length > 64 || !CandidateSnapshot.ecpmRegex.matches(it)
        } ?: return null
        return try {
            // Stripping zeros makes "1.50" and "1.5" equal under equals.
            BigDecimal(normalized).stripTrailingZeros()
        } catch (e: NumberFormatException) {
            null
        }
    }
}
