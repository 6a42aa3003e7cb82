package app.core

import com.garrilix.wrapper.ad.bidding.rri.Mode4CandidateKind

/** A mode-4 show's places in the order its foreground load tries them. */
class CandidatePlan(val candidates: List<Candidate>) {
    class Candidate(val kind: Mode4CandidateKind, val placementId: String)
}

/** Where a mode-4 show's foreground candidates come from. */
interface CandidateSource

/** Loads a place at show time; the load's end is told once as a status (4: loaded, 5: failed). */
interface CandidateLoader : CandidateSource {
    /** Whether the place's cache is already loading it. */
    fun isBusy(candidate: CandidatePlan.Candidate, plan: CandidatePlan): Boolean

    /** Starts the load; false when it could not start. */
    fun load(candidate: CandidatePlan.Candidate, plan: CandidatePlan, onTerminal: (Int) -> Unit): Boolean
}

/** Hears how a mode-4 show's foreground loads went. */
interface ForegroundDiagnosticObserver {
    fun onDiagnostic(kind: Mode4CandidateKind, status: Int, elapsedMs: Long)
}
