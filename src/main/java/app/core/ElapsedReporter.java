/*
 * Runnable that reports step 19 of auto-init with thread count, attempt and elapsed time.
 */
package app.core;

import android.os.SystemClock;

import com.garrilix.common.ad.Mode4WarmupController;

/**
 * 仅当 generation 未变化时,上报自 startTime 起经过的毫秒数。
 */
public final class ElapsedReporter implements Runnable {
    public final long sequence;
    public final long startTime;
    public final int attempt;

    public ElapsedReporter(long sequence, long startTime, int attempt) {
        this.sequence = sequence;
        this.startTime = startTime;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        // A runnable created under an older generation finds a different value here and reports
        // nothing.
        if (sequence == Mode4WarmupController.INSTANCE.getAutoInitGeneration().get()) {
            // Clamped at 0, so a startTime later than now reports 0 rather than a negative span.
            long elapsedMs = Math.max(SystemClock.elapsedRealtime() - startTime, 0L);
            Mode4WarmupController.INSTANCE.reportAutoInitStep(
                    19, ThreadUtils.getThreadCount(), attempt + 1, elapsedMs);
        }
    }
}
