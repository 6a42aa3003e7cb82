/*
 * Runs a one-shot show pipeline over a candidate batch through injected callbacks. It picks a
 * candidate, validates it and asks the batch for its lease, then validates, prepares, revalidates
 * and marks it before calling show. A callback that throws RuntimeException or LinkageError counts
 * as a false result. Failures before a winner is fixed call close(null), failures after it discard
 * the candidate, and reaching show is always followed by consume attempts.
 */
package app.core

import com.garrilix.wrapper.ad.bidding.rri.Mode4CandidateBatch
import com.garrilix.wrapper.ad.bidding.rri.Mode4ShowOutcome
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

/** Picks and shows the winning candidate of a [Mode4CandidateBatch]; runs at most once. */
internal class Mode4WinnerOrchestrator(
    private val batch: Mode4CandidateBatch,
    private val validateBeforeShow: (ManagedCandidate) -> Boolean,
    private val discardBeforeShow: (ManagedCandidate) -> Boolean,
    private val prepareWinner: (ManagedCandidate) -> Boolean,
    private val markShowInvoked: (ManagedCandidate) -> Boolean,
    private val invokeShow: (ManagedCandidate) -> Unit,
    private val consumeAfterShow: (ManagedCandidate) -> Boolean
) {
    private val executed = AtomicBoolean(false)

    override fun toString(): String {
        return "Mode4WinnerOrchestrator(executed=${executed.get()}, candidateCount=${batch.candidates.size})"
    }

    fun execute(): Mode4ShowOutcome {
        // The compare-and-set lets only the first caller, on any thread, proceed; every later call
        // returns ALREADY_EXECUTED without touching the batch.
        if (!executed.compareAndSet(false, true)) return Mode4ShowOutcome.ALREADY_EXECUTED
        while (true) {
            // Reset on each pass; only an empty selection changes it to NO_WINNER, so a refused
            // lease or an undiscardable invalid candidate reports PRE_SHOW_BLOCKED.
            var blockedOutcome = Mode4ShowOutcome.PRE_SHOW_BLOCKED
            val candidate = try {
                val next = guarded { batch.selectNextCandidate() }
                if (next == null) {
                    blockedOutcome = Mode4ShowOutcome.NO_WINNER
                    null
                } else if (guardedBool { validateBeforeShow(next) }) {
                    val lease = guarded { batch.close(next) }
                    // A null lease, which comes from close throwing a caught exception, is treated
                    // like a refused one.
                    if (lease != null && lease.granted) next else null
                } else if (guardedBool { discardBeforeShow(next) }) {
                    // The invalid candidate was discarded, so move on to the next one.
                    continue
                } else {
                    null
                }
            } catch (throwable: Throwable) {
                // Only throwables that guarded does not absorb get here, such as cancellation or
                // other Errors; close(null) still runs before they propagate.
                releaseLease()
                throw throwable
            }
            if (candidate == null) {
                releaseLease()
                return blockedOutcome
            }

            // Validation runs again after prepareWinner, so a candidate that stops validating
            // during preparation is still rejected; the first false step decides the outcome.
            val rejectedOutcome = try {
                if (!guardedBool { validateBeforeShow(candidate) }) {
                    Mode4ShowOutcome.PRE_SHOW_REJECTED
                } else if (!guardedBool { prepareWinner(candidate) }) {
                    Mode4ShowOutcome.PREPARATION_REJECTED
                } else if (!guardedBool { validateBeforeShow(candidate) }) {
                    Mode4ShowOutcome.PRE_SHOW_REJECTED
                } else if (!guardedBool { markShowInvoked(candidate) }) {
                    Mode4ShowOutcome.MARK_SHOW_REJECTED
                } else {
                    null
                }
            } catch (throwable: Throwable) {
                retryDiscard(candidate)
                throw throwable
            }
            if (rejectedOutcome != null) {
                retryDiscard(candidate)
                return rejectedOutcome
            }

            // Show errors become SHOW_THREW instead of propagating, cancellation is rethrown, and
            // in every case the finally block tries to consume the candidate.
            val showOutcome = try {
                invokeShow(candidate)
                Mode4ShowOutcome.SHOW_INVOKED
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (throwable: RuntimeException) {
                Mode4ShowOutcome.SHOW_THREW
            } catch (throwable: LinkageError) {
                Mode4ShowOutcome.SHOW_THREW
            } finally {
                retryConsume(candidate)
            }
            return showOutcome
        }
    }

    private fun releaseLease() {
        try {
            batch.close(null)
        } catch (throwable: RuntimeException) {
        } catch (throwable: LinkageError) {
        }
    }

    // Up to two attempts; stops as soon as the discard succeeds.
    private fun retryDiscard(candidate: ManagedCandidate) {
        repeat(MAX_CLEANUP_ATTEMPTS) {
            try {
                if (discardBeforeShow(candidate)) return
            } catch (throwable: RuntimeException) {
            } catch (throwable: LinkageError) {
            }
        }
    }

    // Up to two attempts; stops as soon as the consume succeeds.
    private fun retryConsume(candidate: ManagedCandidate) {
        repeat(MAX_CLEANUP_ATTEMPTS) {
            try {
                if (consumeAfterShow(candidate)) return
            } catch (throwable: RuntimeException) {
            } catch (throwable: LinkageError) {
            }
        }
    }

    // A step that throws a RuntimeException or LinkageError counts as failed; cancellation propagates.
    private inline fun <T> guarded(block: () -> T): T? = try {
        block()
    } catch (cancellation: CancellationException) {
        // CancellationException extends RuntimeException, so it must be caught first or it would
        // be turned into a failed step.
        throw cancellation
    } catch (throwable: RuntimeException) {
        null
    } catch (throwable: LinkageError) {
        null
    }

    /**
     * Turns a thrown step into false, so callers handle an exception like a rejection.
     */
    private inline fun guardedBool(block: () -> Boolean): Boolean = guarded(block) ?: false

    companion object {
        private const val MAX_CLEANUP_ATTEMPTS = 2
    }
}
