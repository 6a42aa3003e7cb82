/*
 * Runs background tasks on one pool that execute creates under a class lock on its first call and
 * reuses for every later call.
 */
package app.core;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared background thread pool, created lazily on first use.
 */
public abstract class BackgroundExecutor {

    public static volatile ThreadPoolExecutor executor;

    public static void execute(Runnable runnable) {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // pool, and the second check stops two racing threads from each creating one.
        if (executor == null) {
            synchronized (BackgroundExecutor.class) {
                if (executor == null) {
                    ThreadPoolExecutor pool = new ThreadPoolExecutor(
                            4,
                            32,
                            2L,
                            TimeUnit.SECONDS,
                            new LinkedBlockingDeque(),
                            new NamedThreadFactory2(0));
                    // With core timeout on, idle threads end after 2 seconds, so the pool can
                    // shrink to no threads between bursts of work.
                    pool.allowCoreThreadTimeOut(true);
                    executor = pool;
                }
            }
        }
        executor.execute(runnable);
    }

    static {
        try {
            ThreadPoolExecutor pool = executor;
            if (pool != null) {
                pool.allowCoreThreadTimeOut(true);
            }
        } catch (Throwable th) {
            DeviceUtils.INSTANCE.getStackTrace(th);
        }
    }
}
