package app.core

/** What closing a mode-4 candidate batch did; granted is false when it was already closed. */
data class BatchSummary(
    val granted: Boolean,
    val injectedCandidateCount: Int,
    val removedSelected: Boolean,
    val activeRemaining: Int,
    val reusable: Int,
    val abandoned: Int,
    val released: Int,
)

/** The candidates a batch still held when it closed. */
class ClosedSnapshot(val candidates: List<ManagedCandidate>, val removedSelected: Boolean)
