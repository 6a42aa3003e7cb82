/*
 * Wraps an ad lease and its candidate snapshot, tries to acquire the lease through a lease
 * manager, and reports failure statistics to an optional sink. tryAcquire asks the manager to
 * acquire the lease under the lease's own key. On failure it picks a reason code from the lease
 * state before and after the attempt. Each of the two report methods sends at most once per
 * instance, each guarded by its own atomic flag. Both flags exist only when a sink was supplied.
 * Runtime exceptions and linkage errors raised while reporting are swallowed, so they do not reach
 * the caller.
 */
package app.core;

import com.garrilix.wrapper.ad.bidding.rri.Mode4CandidateKind;
import com.garrilix.wrapper.ad.cache.CandidateLeaseState;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.NoWhenBranchMatchedException;

public final class Mode4ManagedCandidate implements ManagedCandidate {
    public static final CandidateSessionFactory Companion = new CandidateSessionFactory();
    public final AdLease candidateHolder;
    public final CandidateSnapshot candidateSpec;
    public final AdOperations leaseManager;
    public final Marker2 statsSink;
    public final AtomicBoolean flagLoaded;
    public final AtomicBoolean reportedFlag;
    public final AtomicBoolean timedReportedFlag;

    public Mode4ManagedCandidate(AdLease holder, CandidateSnapshot spec, AdOperations manager, Marker2 sink) {
        this.candidateHolder = holder;
        this.candidateSpec = spec;
        this.leaseManager = manager;
        this.statsSink = sink;
        this.flagLoaded = new AtomicBoolean(false);
        // Without a sink both flags stay null, which turns both report methods into no-ops for the
        // candidate's lifetime.
        this.timedReportedFlag = sink != null ? new AtomicBoolean(false) : null;
        this.reportedFlag = sink != null ? new AtomicBoolean(false) : null;
    }

    @Override
    public final String toString() {
        Mode4CandidateKind kind = this.candidateSpec.kind;
        CandidateLeaseState state = this.candidateHolder.currentState();
        return "Mode4ManagedCandidate(kind=" + kind + ", state=" + state + ")";
    }

    /**
     * Sends the kind code, the caller's reason code i and a code for the lease's current state to
     * the sink. The flag is set before sending, so a send that throws is not retried.
     */
    public final void reportLeaseState(int i) {
        AtomicBoolean atomicBoolean = this.reportedFlag;
        if (atomicBoolean == null) {
            return;
        }
        // Reported at most once per candidate.
        if (atomicBoolean.compareAndSet(false, true)) {
            try {
                Marker2 sink = this.statsSink;
                if (sink != null) {
                    int kindCode = kindCode();
                    CandidateLeaseState state = this.candidateHolder.currentState();
                    int stateCode;
                    // Seven states map to codes 1 to 7 in the order listed; for example, a lease
                    // in RETURNING is reported as 3.
                    switch (state) {
                        case LEASED:
                            stateCode = 1;
                            break;
                        case SELECTED:
                            stateCode = 2;
                            break;
                        case RETURNING:
                            stateCode = 3;
                            break;
                        case SHOW_INVOKED:
                            stateCode = 4;
                            break;
                        case RETURNED:
                            stateCode = 5;
                            break;
                        case CONSUMED:
                            stateCode = 6;
                            break;
                        case DISCARDED:
                            stateCode = 7;
                            break;
                        default:
                            // A state outside the seven listed throws here, and the catch below
                            // absorbs it so nothing is reported.
                            throw new NoWhenBranchMatchedException();
                    }
                    ((StatsReporter) sink).reportState(kindCode, i, stateCode);
                }
            } catch (RuntimeException ignored) {
            } catch (LinkageError ignored) {
            }
        }
    }

    /**
     * Both reward kinds map to 1 and INTERFULL maps to 2. Any other kind throws
     * NoWhenBranchMatchedException, which the report methods catch but direct callers receive.
     */
    public final int kindCode() {
        Mode4CandidateKind kind = this.candidateSpec.kind;
        switch (kind) {
            case REWARD_PRIMARY:
            case REWARD_SECONDARY:
                return 1;
            case INTERFULL:
                return 2;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Sends the kind code, reason code i and an optional value l at most once. Its flag is
     * separate from reportLeaseState's, so each report fires independently of the other.
     */
    public final void reportWithValue(int i, Long l) {
        AtomicBoolean atomicBoolean = this.timedReportedFlag;
        if (atomicBoolean == null) {
            return;
        }
        if (!atomicBoolean.compareAndSet(false, true)) {
            return;
        }
        try {
            Marker2 sink = this.statsSink;
            if (sink != null) {
                int kindCode = kindCode();
                ((StatsReporter) sink).reportValue(kindCode, i, l);
            }
        } catch (RuntimeException ignored) {
        } catch (LinkageError ignored) {
        }
    }

    /**
     * Returns the manager's acquire result unchanged; only a failed attempt triggers a report.
     */
    public final boolean tryAcquire() {
        AdLease uc = this.candidateHolder;
        // The state is captured before acquiring because the attempt may change it, and the reason
        // code depends on both readings.
        CandidateLeaseState stateBefore = uc.currentState();
        boolean acquired = this.leaseManager.acquire(uc.getKey(), uc);
        if (!acquired) {
            CandidateLeaseState stateAfter = uc.currentState();
            CandidateLeaseState leased = CandidateLeaseState.LEASED;
            // Code 2 means the lease was neither LEASED nor SELECTED before the attempt. Code 3
            // means it was in one of those states before and still is after. Example: before
            // RETURNED reports 2, and before LEASED with after SELECTED reports 3. Before LEASED
            // with after RETURNING reports nothing.
            if (stateBefore != leased && stateBefore != CandidateLeaseState.SELECTED) {
                reportLeaseState(2);
            } else if (stateAfter == leased || stateAfter == CandidateLeaseState.SELECTED) {
                reportLeaseState(3);
            }
        }
        return acquired;
    }
}
