/*
 * Mutable pair of an enable flag and a timeout value, compared by value; a new instance starts
 * disabled with the given timeout.
 */
package app.core;

public final class TimeoutConfig {
    public boolean enable;
    public long timeout;

    public TimeoutConfig(long j) {
        this.enable = false;
        this.timeout = j;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TimeoutConfig)) return false;
        TimeoutConfig that = (TimeoutConfig) other;
        return this.enable == that.enable &&
                this.timeout == that.timeout;
    }

    public int hashCode() {
        // The long timeout is folded into an int by XOR of its high and low halves, and 31 is
        // added when enabled; e.g. enabled with timeout 5000 gives 5031.
        return ((this.enable ? 1 : 0) * 31) +
                (int) (this.timeout ^ (this.timeout >>> 32));
    }

    @Override 
    public String toString() {
        return "Config(enable=" + this.enable + ", timeout=" + this.timeout + ")";
    }
}
