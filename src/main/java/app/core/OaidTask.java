/*
 * Runnable that carries out one deferred OAID job, chosen by kind, with first, second and code as
 * that job's arguments. Kind 3 queries a Honor OAID service through a bound binder: it registers a
 * callback, waits up to five seconds, unregisters, frees the connection's worker-thread slot and
 * hands the outcome to runIfGeneration keyed by code. Any kind that matches no case treats first
 * as an OaidServiceConnection and second as its binder. It asks that connection's callback for the
 * OAID and reports success or failure for attempt code, then unbinds once the connection is
 * completed.
 */
package app.core;

import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.garrilix.fingerprint.oaid.aidl.honor.IOAIDService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class OaidTask implements Runnable {
    /**
     * The type of first and second depends on this value. In case 3 first is a
     * HonorOaidConnection, and in the default case an OaidServiceConnection; in both second is an
     * IBinder.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    /**
     * In case 3 this is the generation passed to runIfGeneration; in the default case it is the
     * attempt number passed to onIdComplete or failForAttempt.
     */
    public final int code;

    public OaidTask(ServiceConnection connection, IBinder binder, int code, int kind) {
        this.kind = kind;
        this.first = connection;
        this.second = binder;
        this.code = code;
    }

    /**
     * Argument order differs from field order: second comes last here.
     */
    public OaidTask(Object first, int code, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.code = code;
        this.second = second;
    }

    @Override
    public final void run() {
        // Kinds 0 to 3 have fixed targets (0 to 2 wait in OaidTask.2.java). Any other value is run as an
        // OaidServiceConnection lookup.
        switch (this.kind) {
            case 3: {
                HonorOaidConnection honorOaidConnection = (HonorOaidConnection) this.first;
                IBinder iBinder = (IBinder) this.second;
                // Throws NullPointerException when host is null, before the binder is touched.
                honorOaidConnection.host.getClass();
                // Declared outside the try so that cleanup and the outcome branches below can read
                // them; resultCode stays -1 when the callback never writes one.
                int resultCode = -1;
                IOAIDService service = null;
                HonorCallback honorCallback = null;
                boolean registered = false;
                boolean completed = false;
                boolean disabled = false;
                String oaid = null;
                Throwable failure = null;
                try {
                    service = IOAIDService.Proxy.asInterface(iBinder);
                    if (service == null) {
                        throw new OaidLookupException("Honor IOAIDService proxy is null", 0);
                    }
                    // The latch and the one-element arrays are handed to HonorCallback, and their
                    // contents are read back only after the wait.
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    String[] oaids = new String[1];
                    boolean[] disabledFlags = {false};
                    int[] resultCodes = {-1};
                    honorCallback = new HonorCallback(resultCodes, disabledFlags, oaids, countDownLatch);
                    service.registerCallback(honorCallback);
                    // Set right after registration, so each exit path below unregisters only a
                    // callback that was actually registered.
                    registered = true;
                    // await returns false when 5000 ms pass without a count-down, and that false
                    // is later reported as a timeout.
                    completed = countDownLatch.await(5000L, TimeUnit.MILLISECONDS);
                    oaid = oaids[0];
                    disabled = disabledFlags[0];
                    resultCode = resultCodes[0];
                } catch (Throwable th) {
                    failure = th;
                    try {
                        CompatUtils.rethrowIfFatal(th);
                        if (th instanceof InterruptedException) {
                            Thread.currentThread().interrupt();
                        }
                    } catch (Throwable fatal) {
                        if (registered && service != null && honorCallback != null) {
                            try {
                                service.unregisterCallback(honorCallback);
                            } catch (Throwable th2) {
                                CompatUtils.rethrowIfFatal(th2);
                            }
                        }
                        Thread currentThread = Thread.currentThread();
                        AtomicReference atomicReference = honorOaidConnection.workerThread;
                        // Exits as soon as the swap succeeds or the slot holds something other
                        // than this thread; a slot taken over by another thread is left untouched.
                        while (!atomicReference.compareAndSet(currentThread, null) && atomicReference.get() == currentThread) {
                        }
                        throw fatal;
                    }
                }
                // Errors from unregistering are swallowed unless fatal, so they cannot replace the
                // outcome gathered above.
                if (registered && service != null && honorCallback != null) {
                    try {
                        service.unregisterCallback(honorCallback);
                    } catch (Throwable th) {
                        CompatUtils.rethrowIfFatal(th);
                    }
                }
                // Clear the worker thread only while it still points at this thread.
                Thread currentThread = Thread.currentThread();
                AtomicReference atomicReference = honorOaidConnection.workerThread;
                while (!atomicReference.compareAndSet(currentThread, null) && atomicReference.get() == currentThread) {
                }
                // Order of precedence: failure, timeout, disabled, non-empty OAID, then empty. For
                // example, a callback that reports disabled together with an OAID string is still
                // reported as disabled. Each outcome is wrapped in a task and given to
                // runIfGeneration along with this task's code.
                if (failure != null) {
                    honorOaidConnection.runIfGeneration(this.code, new FailureTask(1, "Honor IOAIDCallBack failed", honorOaidConnection));
                } else if (!completed) {
                    honorOaidConnection.runIfGeneration(this.code, new FailureTask(1, "Honor IOAIDCallBack timed out", honorOaidConnection));
                } else if (disabled) {
                    OaidLookupException disabledException = new OaidLookupException("User has disabled advertising identifier", 0);
                    honorOaidConnection.runIfGeneration(this.code, new DispatchTask(honorOaidConnection, disabledException, 26));
                } else if (!TextUtils.isEmpty(oaid)) {
                    // FailureTask mode 2 carries the OAID itself, while mode 1 carries an error
                    // message.
                    honorOaidConnection.runIfGeneration(this.code, new FailureTask(2, oaid, honorOaidConnection));
                } else {
                    // The message ends with the last result code, which is -1 when the callback
                    // never set one.
                    honorOaidConnection.runIfGeneration(this.code, new FailureTask(1, StringUtils2.format("Honor IOAIDCallBack returned no OAID, code=", resultCode), honorOaidConnection));
                }
                return;
            }
            default: {
                OaidServiceConnection oAIDServiceConnection = (OaidServiceConnection) this.first;
                IBinder iBinder = (IBinder) this.second;
                int attempt = this.code;
                oAIDServiceConnection.getClass();
                try {
                    // A null or empty string counts as failure, so onIdComplete only ever sees a
                    // non-empty OAID.
                    String str = oAIDServiceConnection.callback.getOaid(iBinder);
                    if (str == null || str.isEmpty()) {
                        throw new OaidLookupException("OAID remote service returned an empty value", 0);
                    }
                    oAIDServiceConnection.onIdComplete(attempt, str);
                } catch (Throwable th) {
                    CompatUtils.rethrowIfFatal(th);
                    // Non-fatal Throwables that are not Exceptions are wrapped in an
                    // OaidLookupException, so failForAttempt always receives an Exception.
                    oAIDServiceConnection.failForAttempt(attempt, th instanceof Exception ? (Exception) th : new OaidLookupException(th, 0));
                } finally {
                    // The slot is cleared under the connection's monitor and only if it still
                    // names this thread. The binding is released here only when completed is
                    // already true.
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
