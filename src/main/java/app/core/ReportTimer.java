/*
 * Records event times in process-wide atomics and forwards each event or value to EventReporter3
 * under a fixed report id. Times come from elapsedRealtime, which counts from boot and ignores
 * wall-clock changes. A successful type 3 event updates its own timestamp; successful events of
 * any other type update the shared type and time pair.
 */
package app.core;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public abstract class ReportTimer {
    public final static AtomicLong lastEventTime = new AtomicLong(0);
    public final static AtomicInteger lastEventType = new AtomicInteger(0);
    public final static AtomicLong lastTypeThreeTime = new AtomicLong(0);

    public static void recordEvent(int type, boolean success) {
        long now = SystemClock.elapsedRealtime();
        if (success) {
            if (type == 3) {
                lastTypeThreeTime.set(now);
            } else {
                lastEventType.set(type);
                lastEventTime.set(now);
            }
        }
        // A success reports error 0 and retryNum 1. A failure reports 1 and 0 and leaves all three
        // timestamps untouched.
        int error = success ? 0 : 1;
        long retryNum = success ? 1 : 0;
        EventReporter3.report(1651,
                error, 0, retryNum,
                type);
    }

    public static void reportValue(int type, int value, long time, long timestamp) {
        // The value is clamped to plus or minus one million; for example, 2500000 becomes 1000000.
        int clampedValue = Math.max(-1000000,
                Math.min(1000000, value));
        // A timestamp of 0 or less means there is no start and gives a duration of 0; max(0, ...)
        // keeps a future timestamp from yielding a negative duration.
        long duration = timestamp > 0 ? Math.max(0,
                SystemClock.elapsedRealtime() - timestamp) : 0;
        EventReporter3.report(1653, clampedValue, duration, time, type);
    }
}
