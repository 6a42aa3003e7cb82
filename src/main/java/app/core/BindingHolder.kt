package app.core

import com.garrilix.wrapper.ad.bidding.rri.Mode4CandidateKind
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * A mode-4 request's bound ad (the bid's winner, read by its events and eCPM getters) and the gate of its
 * foreground load: [permits] at a time, each permit given back once.
 */
class BindingHolder(permits: Int) {
    class Binding(val ad: MediationEcpmHolder, val kind: Mode4CandidateKind)

    private val binding = AtomicReference<Binding?>()
    private val gate = Semaphore(permits)

    fun current(): Binding? = binding.get()

    fun bind(ad: MediationEcpmHolder, kind: Mode4CandidateKind) = binding.set(Binding(ad, kind))

    fun acquire(): HandoffPermit? = if (gate.tryAcquire()) HandoffPermit() else null

    fun release(permit: HandoffPermit) {
        if (permit.released.compareAndSet(false, true)) gate.release()
    }
}

/** One permit of a [BindingHolder]'s gate. */
class HandoffPermit {
    internal val released = AtomicBoolean(false)
}
