/*
 * Binds to an OAID service and reports one outcome to the IGetter. bind() schedules a timeout on
 * the main thread, and onServiceConnected starts a daemon worker that runs an OaidTask tagged with
 * an attempt number. The worker answers through onIdComplete or failForAttempt. Timeouts and
 * binding errors come through onFailure. Each of these three paths claims completed by
 * compare-and-set under synchronized(this), so at most one of them reports. The winner cancels the
 * timeout, interrupts the worker and unbinds. attemptId grows on each start, disconnect and
 * finish, which makes reports from older workers stale.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.garrilix.fingerprint.oaid.IGetter;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class OaidServiceConnection implements ServiceConnection {
    public final Context context;
    public final IGetter getter;
    public final OaidQuery callback;
    /**
     * Once set by the winning outcome, completed is never reset.
     */
    public final AtomicBoolean completed = new AtomicBoolean(false);
    /**
     * Stays true while a worker attempt is in flight, so only one attempt runs at a time.
     */
    public final AtomicBoolean connecting = new AtomicBoolean(false);
    /**
     * Example: the first connect sets this to 1, and a disconnect bumps it to 2. A late
     * onIdComplete(1, id) is then dropped because 2 != 1.
     */
    public final AtomicInteger attemptId = new AtomicInteger();
    /**
     * Records that an unbind was asked for, even while bound was still false, so that bind() can
     * unbind once bindService returns.
     */
    public final AtomicBoolean unbindRequested = new AtomicBoolean(false);
    /**
     * Lets unbindService run at most once. It is cleared again if the call throws.
     */
    public final AtomicBoolean unbound = new AtomicBoolean(false);
    public final long timeoutMillis;
    public volatile Thread workerThread;
    public volatile boolean bound;
    public volatile TaskDispatcher timeoutTask;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final AtomicInteger threadCounter = new AtomicInteger();

    public OaidServiceConnection(Context context, IGetter getter, OaidQuery callback) {
        this.context = CompatUtils.getAppContext(context);
        this.getter = getter;
        this.callback = callback;
        // Evaluates to 3000 ms.
        this.timeoutMillis = Math.max(1L, 3000L);
    }

    public static void bind(Context context, Intent intent, IGetter getter, OaidQuery callback) {
        // When the arguments are invalid, the error goes to the getter if there is one. With a
        // null getter nothing can be notified.
        if (context == null || getter == null) {
            if (getter != null) {
                try {
                    getter.onOAIDGetError(new OaidLookupException("Invalid OAID service binding arguments", 0));
                } catch (Throwable t) {
                    CompatUtils.rethrowIfFatal(t);
                }
            }
            return;
        }
        final OaidServiceConnection connection = new OaidServiceConnection(context, getter, callback);
        // The timeout task is created before binding so that an outcome reached during bindService
        // can find it and cancel it.
        connection.timeoutTask = new TaskDispatcher(connection, 10); // TIMEOUT
        try {
            connection.bound = connection.context.bindService(intent, connection,
                    Context.BIND_AUTO_CREATE);
            if (!connection.bound) {
                connection.onFailure(new OaidLookupException("Service binding failed", 0));
                return;
            }
            // If an outcome arrived while bound was still false, unbindSafely returned without
            // unbinding. This retries it now that bound is set.
            if (connection.unbindRequested.get()) {
                connection.unbindSafely();
            }
            // Holds the lock that the outcome paths use, so the timer is posted only while no
            // outcome exists and cannot be left pending after completion.
            synchronized (connection) {
                if (!connection.completed.get() && connection.timeoutTask != null) {
                    mainHandler.postDelayed(connection.timeoutTask, connection.timeoutMillis);
                }
            }
        } catch (Throwable t) {
            CompatUtils.rethrowIfFatal(t);
            // A Throwable that is not an Exception is wrapped, so onFailure always receives an
            // Exception.
            connection.onFailure(t instanceof Exception
                    ? (Exception) t
                    : new OaidLookupException(t, 0));
        }
    }

    @Override
    public final void onBindingDied(ComponentName componentName) {
        // Both onBindingDied and onNullBinding end the whole lookup as failures.
        onFailure(new OaidLookupException("OAID service binding died: " + (componentName == null ? "<unknown>" : componentName.flattenToShortString()), 0));
    }

    @Override
    public final void onNullBinding(ComponentName componentName) {
        onFailure(new OaidLookupException("OAID service returned null binding: " + (componentName == null ? "<unknown>" : componentName.flattenToShortString()), 0));
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder service) {
        if (service == null) {
            onFailure(new OaidLookupException("OAID service returned a null Binder: " + (componentName == null ? "<unknown>" : componentName.flattenToShortString()), 0));
            return;
        }
        final int attempt;
        final Throwable taskStartError;
        synchronized (this) {
            // The lookup has already finished, for example because the timeout fired. attempt = -1
            // tells the code after the lock only to unbind.
            if (completed.get()) {
                attempt = -1;
                taskStartError = null;
            } else if (!connecting.compareAndSet(false, true)) {
                return;
            } else {
                attempt = attemptId.incrementAndGet();
                Throwable error = null;
                try {
                    // Each attempt gets a new daemon thread with a unique name, so the thread does
                    // not keep the process alive.
                    Thread thread = new Thread(new OaidTask(this, service, attempt, 4),
                            "FP-OAID-Service-" + threadCounter.incrementAndGet());
                    thread.setDaemon(true);
                    workerThread = thread;
                    thread.start();
                } catch (Throwable t) {
                    workerThread = null;
                    error = t;
                }
                taskStartError = error;
            }
        }
        // Unbinding happens outside the lock.
        if (attempt < 0) {
            unbindSafely();
            return;
        }
        int flags = OaidFlags.state;
        // If the worker thread could not start, the whole lookup fails.
        if (taskStartError != null) {
            CompatUtils.rethrowIfFatal(taskStartError);
            onFailure(taskStartError instanceof Exception
                    ? (Exception) taskStartError
                    : new OaidLookupException(taskStartError, 0));
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        int flags = OaidFlags.state;
        Thread threadToInterrupt;
        synchronized (this) {
            if (completed.get()) {
                return;
            }
            // A disconnect invalidates the running attempt without completing the lookup.
            // connecting becomes false, so a reconnect can start a new attempt, and the timeout
            // keeps running.
            attemptId.incrementAndGet();
            connecting.set(false);
            threadToInterrupt = workerThread;
            workerThread = null;
        }
        // The current thread is skipped so that a callback running on the worker does not
        // interrupt itself.
        if (threadToInterrupt != null && threadToInterrupt != Thread.currentThread()) {
            threadToInterrupt.interrupt();
        }
    }

    public final void unbindSafely() {
        unbindRequested.set(true);
        // Does nothing if bindService never succeeded or an unbind already went through.
        if (!bound || !unbound.compareAndSet(false, true)) {
            return;
        }
        try {
            context.unbindService(this);
        } catch (Throwable t) {
            CompatUtils.rethrowIfFatal(t);
            unbound.set(false);
        }
    }

    public final void onIdComplete(int attempt, String id) {
        synchronized (this) {
            // Only the current, still pending attempt may deliver a result
            if (completed.get() || !connecting.get() || attemptId.get() != attempt || !completed.compareAndSet(false, true)) {
                return;
            }
            // Bumping the counter makes any further report for this attempt stale.
            attemptId.incrementAndGet();
            connecting.set(false);
            TaskDispatcher timeout = timeoutTask;
            if (timeout != null) {
                mainHandler.removeCallbacks(timeout);
                timeoutTask = null;
            }
        }
        // Unbinds before handing the id over. Exceptions from the getter are caught and passed to
        // rethrowIfFatal instead of propagating.
        unbindSafely();
        try {
            getter.onOAIDGetComplete(id);
        } catch (Throwable t) {
            CompatUtils.rethrowIfFatal(t);
        }
    }

    public final void onFailure(Exception error) {
        final Thread threadToInterrupt;
        synchronized (this) {
            // Unlike the two paths driven by the worker, this one ignores attempt numbers. A
            // timeout or binding error wins whatever attempt is running.
            if (!completed.compareAndSet(false, true)) {
                return;
            }
            attemptId.incrementAndGet();
            connecting.set(false);
            threadToInterrupt = workerThread;
            workerThread = null;
            TaskDispatcher timeout = timeoutTask;
            if (timeout != null) {
                mainHandler.removeCallbacks(timeout);
                timeoutTask = null;
            }
        }
        if (threadToInterrupt != null && threadToInterrupt != Thread.currentThread()) {
            threadToInterrupt.interrupt();
        }
        unbindSafely();
        notifyError(error);
    }

    public final void notifyError(Exception error) {
        try {
            // A null error is replaced with a generic OaidLookupException.
            getter.onOAIDGetError(error == null
                    ? new OaidLookupException("Unknown OAID error", 0)
                    : error);
        } catch (Throwable t) {
            CompatUtils.rethrowIfFatal(t);
        }
    }

    public final void failForAttempt(int attempt, Exception error) {
        final Thread threadToInterrupt;
        synchronized (this) {
            // A failure from a worker counts only for the current attempt while it is in flight. A
            // worker left over from before a disconnect cannot fail the lookup.
            if (completed.get() || !connecting.get() || attemptId.get() != attempt) {
                return;
            }
            if (!completed.compareAndSet(false, true)) {
                return;
            }
            attemptId.incrementAndGet();
            connecting.set(false);
            threadToInterrupt = workerThread;
            workerThread = null;
            TaskDispatcher timeout = timeoutTask;
            if (timeout != null) {
                mainHandler.removeCallbacks(timeout);
                timeoutTask = null;
            }
        }
        if (threadToInterrupt != null && threadToInterrupt != Thread.currentThread()) {
            threadToInterrupt.interrupt();
        }
        unbindSafely();
        notifyError(error);
    }
}
