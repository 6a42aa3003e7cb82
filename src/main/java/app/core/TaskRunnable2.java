package app.core;

import com.garrilix.fingerprint.log.JLLog;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One Runnable class for four different deferred calls (kinds 1 to 3, library internals, wait in
 * TaskRunnable2.2.java). Each constructor fixes kind and decides what target, value, data and code
 * hold; run() casts them back the same way.
 */
public final class TaskRunnable2 implements Runnable {

    /** Selects which stored call {@link #run()} performs. */
    public final int kind;

    public final Object target;

    public final Serializable value;

    public final Object data;

    public final int code;

    @Override
    public final void run() {
        int i = this.kind;
        int code = this.code;
        Serializable value = this.value;
        Object data = this.data;
        Object target = this.target;
        switch (i) {
            case 0:
                AtomicBoolean atomicBoolean = (AtomicBoolean) target;
                NativeAdListener nativeAdListener = (NativeAdListener) data;
                String str = (String) value;
                // compareAndSet lets only the first runnable sharing this flag deliver onError;
                // later ones return without calling the listener.
                if (atomicBoolean.compareAndSet(false, true)) {
                    try {
                        nativeAdListener.onError(code, str);
                        return;
                    } catch (Throwable th) {
                        // A listener failure goes through rethrowIfFatal; if that returns, the
                        // failure is not propagated.
                        CompatUtils.rethrowIfFatal(th);
                        JLLog.isErrorEnabled();
                        return;
                    }
                }
                return;
        }
    }

    /**
     * target is the shared once-flag and data the listener, matching the casts in case 0.
     */
    public TaskRunnable2(NativeAdListener nativeAdListener, AtomicBoolean atomicBoolean, int i, String str) {
        this.kind = 0;
        this.target = atomicBoolean;
        this.data = nativeAdListener;
        this.code = i;
        this.value = str;
    }
}
