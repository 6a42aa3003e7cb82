/*
 * Mutable record of a start time, end time and label.
 */
package app.core;

public final class TimestampRecord {
    public long startTime;
    public long endTime;
    public String label;
}
