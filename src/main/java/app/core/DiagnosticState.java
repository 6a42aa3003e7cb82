/*
 * Holds an immutable diagnostic snapshot that is parsed from a five-element long array and written
 * out as JSON. fromArray checks ranges and consistency and falls back to the all-zero empty state
 * on any failure. It then normalizes fields that do not apply to the chosen state. toJson adds
 * derived flags and a fixed protocol version.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class DiagnosticState {
    public final boolean isDebug;
    public final int diagnosticState;
    public final long diagExpireAt;
    public final long diagRemainingSeconds;
    public final long stateVersion;

    /**
     * The only constructor, so isDebug is false in every instance.
     */
    public DiagnosticState(int diagnosticState, long diagExpireAt, long diagRemainingSeconds, long stateVersion) {
        this.isDebug = false;
        this.diagnosticState = diagnosticState;
        this.diagExpireAt = diagExpireAt;
        this.diagRemainingSeconds = diagRemainingSeconds;
        this.stateVersion = stateVersion;
    }

    public static DiagnosticState empty() {
        return new DiagnosticState(0, 0L, 0L, 0L);
    }

    /**
     * Array layout is state, expiry, remaining seconds, version and unit flag. For example, {2,
     * 5000, 300, 4, 1} gives state 2, expiry 5000, remaining 0 and version 4, while {1, 0, 300, 4,
     * 1} gives empty().
     */
    public static DiagnosticState fromArray(long[] vals) {
        if (vals == null || vals.length != 5) return empty();
        long diagnosticState = vals[0];
        long diagExpireAt = vals[1];
        long diagRemainingSeconds = vals[2];
        long stateVersion = vals[3];
        // The unit flag must be exactly 1. Any other value, including 0, rejects the whole array.
        long expiryIsSeconds = vals[4];
        if (diagnosticState < 0 || diagnosticState > 2
                || diagExpireAt < 0 || diagRemainingSeconds < 0 || stateVersion < 0
                || expiryIsSeconds != 1) {
            return empty();
        }
        // State 1 needs both a non-zero expiry and non-zero remaining seconds.
        if (diagnosticState == 1 && (diagExpireAt == 0 || diagRemainingSeconds == 0)) {
            return empty();
        }
        // The cast cannot lose information because the state was already checked to be 0, 1 or 2.
        int state = (int) diagnosticState;
        long expireAt = diagExpireAt;
        long remaining = diagRemainingSeconds;
        // State 0 clears both time fields; state 2 keeps the expiry but clears the remaining
        // seconds.
        if (state == 0) {
            expireAt = 0;
            remaining = 0;
        } else if (state == 2) {
            remaining = 0;
        }
        return new DiagnosticState(state, expireAt, remaining, stateVersion);
    }

    public JSONObject toJson() throws JSONException {
        // Only state 1 counts as enabled. logEnabled is true when either isDebug or enabled holds.
        boolean enabled = diagnosticState == 1;
        return new JSONObject()
                .put("isDebug", isDebug)
                .put("diagnosticState", diagnosticState)
                .put("diagnosticEnabled", enabled)
                .put("logEnabled", isDebug || enabled)
                .put("diagExpireAt", diagExpireAt)
                .put("diagRemainingSeconds", diagRemainingSeconds)
                .put("diagProtocolVersion", 1)
                .put("stateVersion", stateVersion);
    }
}
