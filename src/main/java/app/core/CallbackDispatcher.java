/*
 * Runnable that hands one collected string to a callback, as an error when mode is 0 and as data
 * for any other mode. Delivery happens only if the shared AtomicBoolean can be switched from false
 * to true, so among dispatchers sharing one flag at most one delivers.
 */
package app.core;

import com.garrilix.fingerprint.DebugDumpAdapter;
import com.garrilix.fingerprint.log.JLLog;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CallbackDispatcher implements Runnable {
    public final int mode;

    public final AtomicBoolean lifecycleRef;

    public final CollectCallback collectCallback;

    public final String collectData;

    public CallbackDispatcher(AtomicBoolean lifecycleRef, CollectCallback collectCallback, String collectData, int mode) {
        this.mode = mode;
        this.lifecycleRef = lifecycleRef;
        this.collectCallback = collectCallback;
        this.collectData = collectData;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // compareAndSet lets only the first run that finds the flag false deliver; every
                // later run with the same flag does nothing.
                if (lifecycleRef.compareAndSet(false, true)) {
                    try {
                        ((DebugDumpAdapter) collectCallback).cb.onError(collectData);
                    } catch (Throwable e) {
                        // A throwable from the cast or from the callback goes to rethrowIfFatal;
                        // if that call returns, the run ends without propagating it.
                        CompatUtils.rethrowIfFatal(e);
                        JLLog.isErrorEnabled();
                    }
                }
                break;
            default:
                if (lifecycleRef.compareAndSet(false, true)) {
                    try {
                        ((DebugDumpAdapter) collectCallback).cb.onData(collectData);
                    } catch (Throwable e) {
                        CompatUtils.rethrowIfFatal(e);
                        JLLog.isErrorEnabled();
                    }
                }
        }
    }
}
