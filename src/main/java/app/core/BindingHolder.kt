package app.core

import com.garrilix.wrapper.ad.bidding.rri.Mode4CandidateKind
import java.util.concurrent.atomic.AtomicReference

/** A mode-4 request's bound ad: the bid's winner, read by its events and eCPM getters. */
class BindingHolder(permits: Int) {
    class Binding(val ad: MediationEcpmHolder, val kind: Mode4CandidateKind)

    private val binding = AtomicReference<Binding?>()

    fun current(): Binding? = binding.get()

    fun bind(ad: MediationEcpmHolder, kind: Mode4CandidateKind) = binding.set(Binding(ad, kind))
}
