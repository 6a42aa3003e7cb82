/*
 * Reports a foreground candidate diagnostic at most once, after the caller sets ready and count
 * has become nonzero.
 */
package app.core

import com.garrilix.wrapper.ad.bidding.rri.Mode4CandidateKind
import com.garrilix.wrapper.ad.bidding.rri.Mode4ForegroundCandidateCollector
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

internal class Mode4CandidateReporter(
    private val collector: Mode4ForegroundCandidateCollector,
    private val observer: ForegroundDiagnosticObserver,
    private val kind: Mode4CandidateKind,
    private val startedMs: Long
) {
    val ready = AtomicBoolean(false)
    val count = AtomicInteger(0)
    private val reported = AtomicBoolean(false)

    fun reportIfReady() {
        // The count is read once, so the value that is tested and the value that is reported
        // match; for example, a count of 3 is both checked and sent.
        val currentCount = count.get()
        if (ready.get() && currentCount != 0) {
            // compareAndSet lets only one caller through even when several threads reach this
            // point at once; every later call does nothing.
            if (reported.compareAndSet(false, true)) {
                val startTime = collector.elapsedMsSince(startedMs)
                Mode4ForegroundCandidateCollector.reportDiagnostic(observer, kind, currentCount, startTime)
            }
        }
    }
}
