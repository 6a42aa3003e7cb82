/*
 * Builds an identity map from each candidate to its snapshot, plus a rank order from
 * CandidateSnapshotOrdering, once at construction and never writes them again. selectNextCandidate
 * walks that order under one lock. It keeps handing out the candidate whose lease it won until
 * that candidate is inactive and loaded, and it tries each candidate at most once. A thrown error
 * during a lease attempt stops all further selection. close marks the batch closed under the same
 * lock, then probes the remaining candidates outside it and counts them into a BatchSummary; only
 * the first close does this work.
 */
package com.garrilix.wrapper.ad.bidding.rri

import app.core.BatchSummary
import app.core.CandidateSnapshot
import app.core.ClosedSnapshot
import app.core.ManagedCandidate
import app.core.Mode4ManagedCandidate
import com.garrilix.wrapper.ad.cache.CandidateLeaseState
import java.util.Collections
import java.util.IdentityHashMap

/**
 * Coordinates one fixed set of mode4 candidates: selection in rank order and cleanup on close.
 */
internal class Mode4CandidateBatch(candidates: Collection<ManagedCandidate>) {
    /**
     * Candidates in the order the caller gave them; close reports this list's size and walks this
     * list, not the ranked one.
     */
    val candidates: List<ManagedCandidate>
    /**
     * Keyed by identity, so two equal but distinct candidates count as separate owners; written
     * only in init, which lets findByKind read it without the lock.
     */
    private val snapshotByCandidate = IdentityHashMap<ManagedCandidate, CandidateSnapshot<*>>()
    /**
     * The same candidates in the order CandidateSnapshotOrdering returns for their snapshots;
     * selection and peekKind start from its first entry.
     */
    val rankedCandidates: List<ManagedCandidate>

    private val lock = Any()
    /**
     * Candidates selectNextCandidate has already tried; entries are never removed, so a rejected
     * candidate is not retried in this batch.
     */
    private val attemptedCandidates = Collections.newSetFromMap(IdentityHashMap<ManagedCandidate, Boolean>())
    /**
     * Candidate whose lease selectNextCandidate won; it is handed out again while active, and
     * close clears it.
     */
    private var selectedCandidate: ManagedCandidate? = null
    private var closed = false
    /**
     * Set when a lease attempt throws; from then on selectNextCandidate returns null even though
     * the batch is still open.
     */
    private var failed = false

    init {
        val list = ArrayList(candidates)
        require(list.size <= 3) { "mode4 candidate batch supports at most three owners" }
        val kinds = HashSet<Mode4CandidateKind>(list.size)
        // Reverse of snapshotByCandidate, used to turn the ranked snapshots back into candidates.
        val candidateByOwner = IdentityHashMap<CandidateSnapshot<*>, ManagedCandidate>()
        // Each check fails on the first duplicate: the same candidate instance, a repeated kind,
        // or one snapshot instance shared by two candidates; a candidate that is not a
        // Mode4ManagedCandidate fails the cast with ClassCastException.
        list.forEach { candidate ->
            require(
                snapshotByCandidate.put(
                    candidate,
                    (candidate as Mode4ManagedCandidate).candidateSpec
                ) == null
            ) {
                "mode4 candidate owners must be unique"
            }
            require(kinds.add(candidate.candidateSpec.kind)) { "mode4 candidate kinds must be unique" }
            require(
                candidateByOwner.put(
                    candidate.candidateSpec,
                    candidate
                ) == null
            ) {
                "mode4 candidate snapshots must be unique"
            }
        }
        this.candidates = Collections.unmodifiableList(list)
        // Ranks the snapshots, then maps each back to its candidate; checkNotNull throws if rank
        // returns a snapshot that was not put into the maps above.
        rankedCandidates = Collections.unmodifiableList(
            ArrayList(
                CandidateSnapshotOrdering.rank(list.map { checkNotNull(snapshotByCandidate[it]) })
                    .map { checkNotNull(candidateByOwner[it]) }
            )
        )
    }

    override fun toString(): String {
        val snapshot = synchronized(lock) {
            closed to selectedCandidate?.let(snapshotByCandidate::get)?.kind
        }
        return "Mode4CandidateBatch(candidateCount=${candidates.size}, closed=${snapshot.first}, selectedKind=${snapshot.second})"
    }

    fun findByKind(kind: Mode4CandidateKind): CandidateSnapshot<*>? {
        // Kinds are unique, so at most one candidate matches; it reads only data built in init, so
        // it takes no lock.
        return rankedCandidates.firstOrNull { snapshotByCandidate[it]?.kind == kind }
            ?.let(snapshotByCandidate::get)
    }

    fun peekKind(): Mode4CandidateKind? = synchronized(lock) {
        // Reports the kind of the first candidate in rank order, as selectNextCandidate tries
        // candidates from the first.
        if (closed) null else (rankedCandidates.firstOrNull() as Mode4ManagedCandidate?)?.candidateSpec?.kind
    }

    fun selectNextCandidate(): ManagedCandidate? = synchronized(lock) {
        if (closed || failed) return null
        // A previous selection blocks moving on until its holder is inactive and its load flag is
        // set; e.g. with ranked [A, B, C] and B selected, each call returns B while B is active.
        selectedCandidate?.let { selected ->
            val active = try {
                (selected as Mode4ManagedCandidate).candidateHolder.isActive
            } catch (e: RuntimeException) {
                // A failing isActive counts as inactive, so the load flag decides.
                false
            } catch (e: LinkageError) {
                false
            }
            if (active) return selected
            val loadCompleted = try {
                (selected as Mode4ManagedCandidate).flagLoaded.get()
            } catch (e: RuntimeException) {
                // A failing flag read returns null without setting failed, so a later call checks
                // again.
                return null
            } catch (e: LinkageError) {
                return null
            }
            if (!loadCompleted) return null
            // Cleared only here, so the loop below moves on to the next untried candidate, C in
            // the example.
            selectedCandidate = null
        }
        for (candidate in rankedCandidates) {
            // add returns false for a candidate already tried, which skips it.
            if (!attemptedCandidates.add(candidate)) continue
            when (
                try {
                    val current = candidate as Mode4ManagedCandidate
                    val holder = current.candidateHolder
                    // Lease state is read before acquire, so the report uses the state seen before
                    // the attempt: 3 if it was LEASED, 5 otherwise.
                    val state = holder.leaseState()
                    val acquired = current.leaseManager.acquire(holder)
                    if (!acquired) {
                        current.reportLeaseState(if (state == CandidateLeaseState.LEASED) 3 else 5)
                    }
                    if (acquired) SelectAttempt.SELECTED else SelectAttempt.REJECTED
                } catch (e: RuntimeException) {
                    SelectAttempt.FAILED_UNKNOWN
                } catch (e: LinkageError) {
                    SelectAttempt.FAILED_UNKNOWN
                }
            ) {
                SelectAttempt.SELECTED -> return candidate.also { selectedCandidate = it }
                SelectAttempt.FAILED_UNKNOWN -> {
                    // An exception ends selection for the whole batch, unlike a rejection, which
                    // just moves on to the next candidate.
                    failed = true
                    return null
                }

                SelectAttempt.REJECTED -> Unit
            }
        }
        // Every candidate is either already tried or rejected.
        null
    }

    fun close(removedCandidate: ManagedCandidate?): BatchSummary {
        val closedSnapshot = synchronized(lock) {
            // A second close changes nothing and gets the zero summary below, with false as its
            // first argument.
            if (closed) return@synchronized null
            // Compared by identity; a removed candidate that was not the selected one stays in the
            // list and is probed below.
            val selectedRemoved = removedCandidate != null && selectedCandidate === removedCandidate
            closed = true
            selectedCandidate = null
            ClosedSnapshot(
                candidates = candidates.filterNot { selectedRemoved && it === removedCandidate },
                removedSelected = selectedRemoved
            )
        }
        val remaining = closedSnapshot
            ?: return BatchSummary(
                false,
                injectedCandidateCount = candidates.size,
                removedSelected = false,
                activeRemaining = 0,
                reusable = 0,
                abandoned = 0,
                released = 0
            )
        var reusable = 0
        var abandoned = 0
        var released = 0
        var activeRemaining = 0
        // Runs outside the lock; closed is already set, so concurrent selectNextCandidate calls
        // return null meanwhile. Each candidate lands in released or, if active, in reusable or
        // abandoned, so activeRemaining = reusable + abandoned. Example: three candidates,
        // selected B removed, A active with tryAcquire true, C inactive gives released 1,
        // activeRemaining 1, reusable 1, abandoned 0.
        remaining.candidates.forEach { candidate ->
            val active = try {
                (candidate as Mode4ManagedCandidate).candidateHolder.isActive
            } catch (e: RuntimeException) {
                false
            } catch (e: LinkageError) {
                false
            }
            if (!active) {
                released += 1
                return@forEach
            }
            activeRemaining += 1
            val restored = try {
                (candidate as Mode4ManagedCandidate).tryAcquire()
            } catch (e: RuntimeException) {
                false
            } catch (e: LinkageError) {
                false
            }
            if (restored) {
                reusable += 1
            } else {
                abandoned += 1
            }
        }
        return BatchSummary(
            true,
            injectedCandidateCount = candidates.size,
            removedSelected = remaining.removedSelected,
            activeRemaining = activeRemaining,
            reusable = reusable,
            abandoned = abandoned,
            released = released
        )
    }

    /**
     * Outcome of one lease attempt inside selectNextCandidate's loop.
     */
    private enum class SelectAttempt {
        SELECTED,
        REJECTED,
        FAILED_UNKNOWN
    }

    companion object
}
