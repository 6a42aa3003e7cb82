package app.core;

import android.content.ServiceConnection;
import android.os.IBinder;




/**
 * One Runnable serves several posted jobs. kind picks the branch, and first, second and code are
 * cast to whatever that branch expects.
 */
public final class OaidTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final int code;

    public OaidTask(ServiceConnection connection, IBinder binder, int code, int kind) {
        this.kind = kind;
        this.first = connection;
        this.second = binder;
        this.code = code;
    }

    /**
     * Takes its arguments in a different order from the other constructor: (first, code, kind,
     * second).
     */
    public OaidTask(Object obj, int i, int i2, Object obj2) {
        this.kind = i2;
        this.first = obj;
        this.code = i;
        this.second = obj2;
    }

    @Override
    public final void run() {
        // Kinds 0 to 3 have fixed targets (they wait in OaidTask.2.java). Any other value is run as an
        // OaidServiceConnection lookup.
        switch (this.kind) {
            default: {
                OaidServiceConnection oAIDServiceConnection = (OaidServiceConnection) this.first;
                IBinder iBinder = (IBinder) this.second;
                // In this branch code is the attempt number passed to both completion and failure.
                int attempt = this.code;
                oAIDServiceConnection.getClass();
                try {
                    String str = oAIDServiceConnection.callback.getOaid(iBinder);
                    // A null or empty id counts as a failure, so onIdComplete only ever receives a
                    // non-empty string.
                    if (str == null || str.isEmpty()) {
                        throw new OaidLookupException("OAID remote service returned an empty value", 0);
                    }
                    oAIDServiceConnection.onIdComplete(attempt, str);
                } catch (Throwable th) {
                    CompatUtils.rethrowIfFatal(th);
                    // A non-fatal throwable that is not an Exception is wrapped, so failForAttempt
                    // always receives an Exception.
                    oAIDServiceConnection.failForAttempt(attempt, th instanceof Exception ? (Exception) th : new OaidLookupException(th, 0));
                } finally {
                    // The worker slot is cleared only if it still holds this thread. The unbind
                    // runs only once completed is set, after success and failure alike.
                    synchronized (oAIDServiceConnection) {
                        if (oAIDServiceConnection.workerThread == Thread.currentThread()) {
                            oAIDServiceConnection.workerThread = null;
                        }
                    }
                    if (oAIDServiceConnection.completed.get()) {
                        oAIDServiceConnection.unbindSafely();
                    }
                }
                return;
            }
        }
    }
}
