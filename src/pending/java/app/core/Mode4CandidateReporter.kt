package app.core

import com.garrilix.wrapper.ad.bidding.rri.Mode4CandidateKind
import com.garrilix.wrapper.ad.bidding.rri.Mode4CandidateManager
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class Mode4CandidateReporter(
    private val manager: Mode4CandidateManager,
    private val observer: Marker2,
    private val kind: Mode4CandidateKind,
    private val requestId: Long
) {
    private val ready = AtomicBoolean(false)
    private val count = AtomicInteger(0)
    private val reported = AtomicBoolean(false)

    fun reportIfReady() {
        val currentCount = count.get()
        // Nothing is reported until ready is set and at least one candidate is counted.
        if (ready.get() && currentCount != 0) {
            // compareAndSet reports at most once, even when several threads pass the check
            // together.
            if (reported.compareAndSet(false, true)) {
                val startTime = manager.getStartTime(requestId)
                manager.report(observer, kind, currentCount, startTime)
            }
        }
    }
}
