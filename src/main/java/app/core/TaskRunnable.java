package app.core;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One fingerprint request on the collector's worker: kind 1 collects and uploads the signals for a
 * NativeAdListener, kind 2 collects them for a debug dump. Either way the request then leaves the queue.
 */
public final class TaskRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    public TaskRunnable(Object first, Object second, Object third, Object fourth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    @Override
    public void run() {
        FingerprintCollector collector = (FingerprintCollector) first;
        AtomicBoolean delivered = (AtomicBoolean) third;
        try {
            if (kind == 2) {
                collector.runDump((CollectCallback) second, delivered);
            } else {
                collector.runFingerprint((NativeAdListener) second, delivered);
            }
        } finally {
            collector.requestDone((Handler) fourth);
        }
    }
}
