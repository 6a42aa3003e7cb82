package app.core

import com.garrilix.wrapper.ad.bidding.rri.Mode4CandidateKind
import java.math.BigDecimal

/**
 * One candidate of a mode-4 bid as it stood when the bid began: its ad, place, whether it can be shown, and its
 * price (eCPM in yuan; pricePenny the same in fen). priority orders two rewards of one price: the one loaded
 * earlier goes first, as it expires sooner.
 */
class CandidateSnapshot<T>(
    val candidate: T,
    @JvmField val kind: Mode4CandidateKind,
    val available: Boolean,
    val pricePenny: Long,
    val ecpm: BigDecimal?,
    private val requestAtMillis: Long = 0L,
) {
    val price: BigDecimal? get() = ecpm

    val priority: Long get() = -requestAtMillis

    val eligible: Boolean get() = available

    companion object {
        val ecpmRegex = Regex("^\\d+(\\.\\d+)?$")

        /** A price the SDK gives in another form than plain digits counts as none (AdCandidateFactory's rule). */
        fun create(ad: Any?, route: Mode4CandidateKind, rendered: Boolean, requestAtMillis: Long, adnName: String?): CandidateSnapshot<MediationEcpmHolder?> {
            val holder = ad as? MediationEcpmHolder
            val ecpm = AdCandidateFactory().parseComparableEcpm(holder?.ecpm)
            return CandidateSnapshot(holder, route, rendered && holder != null, ecpm?.movePointRight(2)?.toLong() ?: 0L, ecpm, requestAtMillis)
        }
    }
}
