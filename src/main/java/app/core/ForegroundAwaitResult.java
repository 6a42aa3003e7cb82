/*
 * Immutable value pairing the first busy candidate kind with whether a load was started, with
 * value-based equals, hashCode and toString.
 */
package app.core;

import com.garrilix.wrapper.ad.bidding.rri.Mode4CandidateKind;

public final class ForegroundAwaitResult {
    public final Mode4CandidateKind firstBusyKind;
    public final boolean loadStarted;

    public ForegroundAwaitResult(Mode4CandidateKind firstBusyKind, boolean loadStarted) {
        this.firstBusyKind = firstBusyKind;
        this.loadStarted = loadStarted;
    }

    /**
     * Builds the new instance purely from the arguments; no field of this instance is carried
     * over.
     */
    public final ForegroundAwaitResult copy(Mode4CandidateKind firstBusyKind, boolean loadStarted) {
        return new ForegroundAwaitResult(firstBusyKind, loadStarted);
    }

    public String toString() {
        return "ForegroundAwaitResult(firstBusyKind=" + this.firstBusyKind + ", loadStarted=" + this.loadStarted + ")";
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ForegroundAwaitResult) {
                ForegroundAwaitResult that = (ForegroundAwaitResult) other;
                // firstBusyKind is compared by identity with != rather than through equals.
                if (this.firstBusyKind != that.firstBusyKind || this.loadStarted != that.loadStarted) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The kind's hash, or 0 for null, is multiplied by 31, and 1 is added when loadStarted is
        // true; e.g. (null, true) hashes to 1.
        int result = (this.firstBusyKind != null ? this.firstBusyKind.hashCode() : 0) * 31;
        int i = this.loadStarted ? 1 : 0;
        return result + i;
    }
}
