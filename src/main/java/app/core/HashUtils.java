package app.core;

/**
 * The steps of a 31-based hash over several fields: each adds a field's hash to the running
 * result, then multiplies.
 */
public final class HashUtils {
    private HashUtils() {
    }

    public static int hashInt(int value, int result, int multiplier) {
        return (result + Integer.hashCode(value)) * multiplier;
    }

    public static int hashLong(long value, int result, int multiplier) {
        return (result + Long.hashCode(value)) * multiplier;
    }

    public static int combine(String value, int result, int multiplier) {
        return (result + value.hashCode()) * multiplier;
    }
}
