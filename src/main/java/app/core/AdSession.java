/*
 * Immutable record of one ad session's click, background and ad-activity timing values, with
 * equals, hashCode and toString that compare or print field by field. A changed state is always a
 * new instance: withChanges picks each field from either the old session or an argument, using a
 * bit mask, and hands the result to copy, which calls the constructor. Every field is final, so an
 * instance never changes after its constructor returns.
 */
package app.core;

/**
 * Timing data of one ad display session.
 */
public final class AdSession {
    /**
     * Updates never assign these fields; they produce a new instance through copy or withChanges.
     */
    public final long sessionId;
    public final int adType;
    public final long shownAtMs;
    public final long clickedAtMs;
    public final long lastClickedAtMs;
    public final int clickCount;
    public final long backgroundAtMs;
    public final long totalAwayMs;
    public final long adActivityStoppedAtMs;
    public final long lastAdActivityAwayMs;
    public final long adActivityStartedAtMs;
    public final long adActivityResumedAtMs;
    public final long terminalAtMs;

    /**
     * Stores each argument as given; nothing relates one value to another, and zero or negative
     * values are kept unchanged.
     */
    public AdSession(
            long sessionId,
            int adType,
            long shownAtMs,
            long clickedAtMs,
            long lastClickedAtMs,
            int clickCount,
            long backgroundAtMs,
            long totalAwayMs,
            long adActivityStoppedAtMs,
            long lastAdActivityAwayMs,
            long adActivityStartedAtMs,
            long adActivityResumedAtMs,
            long terminalAtMs
    ) {
        this.sessionId = sessionId;
        this.adType = adType;
        this.shownAtMs = shownAtMs;
        this.clickedAtMs = clickedAtMs;
        this.lastClickedAtMs = lastClickedAtMs;
        this.clickCount = clickCount;
        this.backgroundAtMs = backgroundAtMs;
        this.totalAwayMs = totalAwayMs;
        this.adActivityStoppedAtMs = adActivityStoppedAtMs;
        this.lastAdActivityAwayMs = lastAdActivityAwayMs;
        this.adActivityStartedAtMs = adActivityStartedAtMs;
        this.adActivityResumedAtMs = adActivityResumedAtMs;
        this.terminalAtMs = terminalAtMs;
    }

    /**
     * Copies {@code adSession}. A set bit in {@code changeBits} keeps the session's current value
     * for that field; a cleared bit takes the argument, or 0 for id, adType and shownAtMs.
     */
    public static AdSession withChanges(
            AdSession adSession,
            long clickedAtMs,
            long lastClickedAtMs,
            int clickCount,
            long backgroundAtMs,
            long totalAwayMs,
            long adActivityStoppedAtMs,
            long lastAdActivityAwayMs,
            long adActivityStartedAtMs,
            long adActivityResumedAtMs,
            long terminalAtMs,
            int changeBits
    ) {
        // These three start at 0 because the method has no parameter for them, so only their keep
        // bits (bits 0, 1 and 2) can carry the old values over.
        long sessionId = 0L;
        int adType = 0;
        long shownAtMs = 0L;
        // Bit n, counting from 0, guards the nth field in declaration order: bits 0 to 12 map
        // sessionId through terminalAtMs, and any bit above 12 has no effect.
        if ((changeBits & 0b1) != 0) {
            sessionId = adSession.sessionId;
        }
        if ((changeBits & 0b10) != 0) {
            adType = adSession.adType;
        }
        if ((changeBits & 0b100) != 0) {
            shownAtMs = adSession.shownAtMs;
        }
        // Example: changeBits 0b111 keeps id, adType and shownAtMs and takes the other ten fields
        // from the arguments; changeBits 0 gives id 0, adType 0, shownAtMs 0 plus the ten
        // arguments; 8191 (all thirteen bits set) ignores every argument and yields a session
        // equal to the input.
        if ((changeBits & 0b1000) != 0) {
            clickedAtMs = adSession.clickedAtMs;
        }
        if ((changeBits & 0b10000) != 0) {
            lastClickedAtMs = adSession.lastClickedAtMs;
        }
        if ((changeBits & 0b100000) != 0) {
            clickCount = adSession.clickCount;
        }
        if ((changeBits & 0b1000000) != 0) {
            backgroundAtMs = adSession.backgroundAtMs;
        }
        if ((changeBits & 0b10000000) != 0) {
            totalAwayMs = adSession.totalAwayMs;
        }
        if ((changeBits & 0b100000000) != 0) {
            adActivityStoppedAtMs = adSession.adActivityStoppedAtMs;
        }
        if ((changeBits & 0b1000000000) != 0) {
            lastAdActivityAwayMs = adSession.lastAdActivityAwayMs;
        }
        if ((changeBits & 0b10000000000) != 0) {
            adActivityStartedAtMs = adSession.adActivityStartedAtMs;
        }
        if ((changeBits & 0b100000000000) != 0) {
            adActivityResumedAtMs = adSession.adActivityResumedAtMs;
        }
        if ((changeBits & 0b1000000000000) != 0) {
            terminalAtMs = adSession.terminalAtMs;
        }
        // The result is a new instance from copy and adSession itself is left unchanged; adSession
        // must be non-null even when changeBits is 0, because copy is invoked on it.
        return adSession.copy(
                sessionId,
                adType,
                shownAtMs,
                clickedAtMs,
                lastClickedAtMs,
                clickCount,
                backgroundAtMs,
                totalAwayMs,
                adActivityStoppedAtMs,
                lastAdActivityAwayMs,
                adActivityStartedAtMs,
                adActivityResumedAtMs,
                terminalAtMs
        );
    }

    /**
     * Unlike withChanges there are no defaults here, so every one of the thirteen values must be
     * supplied.
     */
    public final AdSession copy(
            long sessionId,
            int adType,
            long shownAtMs,
            long clickedAtMs,
            long lastClickedAtMs,
            int clickCount,
            long backgroundAtMs,
            long totalAwayMs,
            long adActivityStoppedAtMs,
            long lastAdActivityAwayMs,
            long adActivityStartedAtMs,
            long adActivityResumedAtMs,
            long terminalAtMs
    ) {
        return new AdSession(
                sessionId,
                adType,
                shownAtMs,
                clickedAtMs,
                lastClickedAtMs,
                clickCount,
                backgroundAtMs,
                totalAwayMs,
                adActivityStoppedAtMs,
                lastAdActivityAwayMs,
                adActivityStartedAtMs,
                adActivityResumedAtMs,
                terminalAtMs
        );
    }

    @Override
    public final boolean equals(Object other) {
        // Identity shortcut; the instanceof test below also returns false for null.
        if (this == other) return true;
        if (!(other instanceof AdSession)) return false;
        AdSession sess = (AdSession) other;
        // Compares all thirteen fields with ==, so two sessions are equal only when every
        // timestamp, type and count matches exactly.
        if (sessionId != sess.sessionId) return false;
        if (adType != sess.adType) return false;
        if (shownAtMs != sess.shownAtMs) return false;
        if (clickedAtMs != sess.clickedAtMs) return false;
        if (lastClickedAtMs != sess.lastClickedAtMs) return false;
        if (clickCount != sess.clickCount) return false;
        if (backgroundAtMs != sess.backgroundAtMs) return false;
        if (totalAwayMs != sess.totalAwayMs) return false;
        if (adActivityStoppedAtMs != sess.adActivityStoppedAtMs) return false;
        if (lastAdActivityAwayMs != sess.lastAdActivityAwayMs) return false;
        if (adActivityStartedAtMs != sess.adActivityStartedAtMs) return false;
        if (adActivityResumedAtMs != sess.adActivityResumedAtMs) return false;
        if (terminalAtMs != sess.terminalAtMs) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Seeds with the sessionId hash times 31, then folds each later field through HashUtils in
        // declaration order with the constant 31, using the same thirteen fields that equals
        // compares.
        int res = Long.hashCode(sessionId) * 31;
        res = HashUtils.hashInt(adType, res, 31);
        res = HashUtils.hashLong(shownAtMs, res, 31);
        res = HashUtils.hashLong(clickedAtMs, res, 31);
        res = HashUtils.hashLong(lastClickedAtMs, res, 31);
        res = HashUtils.hashInt(clickCount, res, 31);
        res = HashUtils.hashLong(backgroundAtMs, res, 31);
        res = HashUtils.hashLong(totalAwayMs, res, 31);
        res = HashUtils.hashLong(adActivityStoppedAtMs, res, 31);
        res = HashUtils.hashLong(lastAdActivityAwayMs, res, 31);
        res = HashUtils.hashLong(adActivityStartedAtMs, res, 31);
        res = HashUtils.hashLong(adActivityResumedAtMs, res, 31);
        // terminalAtMs is added to the result without another HashUtils call, as a plain sum on
        // the last step.
        return res + Long.hashCode(terminalAtMs);
    }

    @Override
    public final String toString() {
        // The output labels the class as Session rather than AdSession and the first field as id,
        // then lists the remaining fields in declaration order.
        return "Session(id=" + sessionId
                + ", adType=" + adType
                + ", shownAtMs=" + shownAtMs
                + ", clickedAtMs=" + clickedAtMs
                + ", lastClickedAtMs=" + lastClickedAtMs
                + ", clickCount=" + clickCount
                + ", backgroundAtMs=" + backgroundAtMs
                + ", totalAwayMs=" + totalAwayMs
                + ", adActivityStoppedAtMs=" + adActivityStoppedAtMs
                + ", lastAdActivityAwayMs=" + lastAdActivityAwayMs
                + ", adActivityStartedAtMs=" + adActivityStartedAtMs
                + ", adActivityResumedAtMs=" + adActivityResumedAtMs
                + ", terminalAtMs="
                + terminalAtMs
                + ")";
    }
}
