/*
 * Binds to the Honor OAID service and delivers a single outcome. onServiceConnected starts one
 * daemon worker thread with the binder and a generation token, and arms a 5-second timeout task on
 * the main handler. The generation counter goes up on each connect, disconnect, failure and
 * completion, which lets runIfGeneration discard results from workers that a later event has
 * superseded. Each terminal path flips released under the lock, at most once, and then finish
 * interrupts the worker, cancels the timeout, unbinds and runs the outcome callback.
 */
package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.garrilix.fingerprint.oaid.IGetter;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class HonorOaidConnection implements ServiceConnection {
    public final IGetter getter;
    public final OaidHost host;
    public final Object lock;
    /**
     * Set by fail or runIfGeneration; once it is true, no new worker starts and no further outcome
     * runs.
     */
    public final AtomicBoolean released;
    /**
     * Prevents a second worker for the same connection; it is cleared on disconnect so that a
     * reconnect can start a fresh worker.
     */
    public final AtomicBoolean workerStarted;
    /**
     * Never cleared, so the 5-second timeout is armed only on the first successful connect and not
     * again after a reconnect.
     */
    public final AtomicBoolean timeoutScheduled;
    /**
     * Recorded by unbind even when no unbindService call is made.
     */
    public final AtomicBoolean unbindRequested;
    /**
     * Keeps unbindService from being called twice; it is reset if the call throws, so a later
     * unbind can try again.
     */
    public final AtomicBoolean unbinding;

    /**
     * A worker's token stays valid only until the next connect, disconnect or terminal event
     * increments this counter.
     */
    public final AtomicInteger generation;
    /**
     * The current worker thread, swapped atomically so that the previous one can be interrupted.
     */
    public final AtomicReference workerThread;
    public final TaskDispatcher timeoutTask;
    /**
     * Read by unbind; unbindService is attempted only while this is true.
     */
    public volatile boolean connected;

    public HonorOaidConnection(OaidHost host, IGetter getter) {
        this.host = host;
        this.lock = new Object();
        this.released = new AtomicBoolean(false);
        this.workerStarted = new AtomicBoolean(false);
        this.timeoutScheduled = new AtomicBoolean(false);
        this.unbindRequested = new AtomicBoolean(false);
        this.unbinding = new AtomicBoolean(false);
        this.generation = new AtomicInteger(0);
        this.workerThread = new AtomicReference(null);
        this.timeoutTask = new TaskDispatcher(this, 9);
        this.getter = getter;
    }

    @Override 
    public void onServiceConnected(ComponentName componentName, android.os.IBinder iBinder) {
        // A null binder ends the whole attempt through fail instead of waiting for a reconnect.
        if (iBinder == null) {
            fail("Honor HnOaIdService returned null Binder");
            return;
        }
        int token;
        Object o = this.lock;

        // Already released: only the binding itself is left to drop.
        boolean alreadyReleased = false;
        Throwable failure = null;
        synchronized (o) {
            if (this.released.get()) {
                alreadyReleased = true;
            } else {
                // A further connect callback while a worker is marked started is ignored.
                if (!this.workerStarted.compareAndSet(false, true)) {
                    return;
                }
                // The incremented generation becomes the new worker's token, which makes the token
                // of any earlier worker stale.
                token = this.generation.incrementAndGet();
                if (this.timeoutScheduled.compareAndSet(false, true)) {
                    Handler h = OaidHost.mainHandler;
                    Runnable r = this.timeoutTask;
                    // Calling removeCallbacks before postDelayed keeps at most one pending timeout
                    // on the handler.
                    h.removeCallbacks(r);
                    h.postDelayed(r, 5000L);
                }
                try {
                    Thread t = new Thread(new OaidTask(this, iBinder, token, 3), "Acme-OAID-Honor-Callback");
                    t.setDaemon(true);
                    // Any previous worker thread still recorded is interrupted once the new one
                    // replaces it.
                    Thread prev = (Thread) this.workerThread.getAndSet(t);
                    if (prev != null) {
                        prev.interrupt();
                    }
                    t.start();
                } catch (Throwable th) {
                    // If creating or starting the thread threw, the reference is dropped so that
                    // finish has no thread to interrupt; the failure itself is handled outside the
                    // lock.
                    this.workerThread.set(null);
                    failure = th;
                }
            }
        }

        // unbind and fail run after the lock is released, so the work they trigger does not run
        // while holding it.
        if (alreadyReleased) {
            unbind();
        } else if (failure != null) {
            // rethrowIfFatal sees the throwable first; if it returns, the attempt fails with a
            // fixed message.
            CompatUtils.rethrowIfFatal(failure);
            fail("Honor callback worker start failed");
        }
    }

    @Override 
    public void onNullBinding(ComponentName componentName) {
        fail("Honor HnOaIdService returned null binding");
    }

    @Override 
    public void onBindingDied(ComponentName componentName) {
        fail("Honor HnOaIdService binding died");
    }

    @Override 
    public void onServiceDisconnected(ComponentName componentName) {
        Thread thread;
        synchronized (this.lock) {
            if (this.released.get()) return;
            // Invalidates the running worker's token and allows a new worker when the service
            // reconnects; released is left unchanged, so the attempt stays open.
            this.generation.incrementAndGet();
            this.workerStarted.set(false);
            thread = (Thread) this.workerThread.getAndSet(null);
        }
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * Common tail of each terminal path. It interrupts the worker unless the caller is that
     * worker, cancels the pending timeout, unbinds, then runs the outcome runnable. Throwables
     * from the runnable are handed to rethrowIfFatal instead of propagating directly.
     */
    public final void finish(Thread thread, Runnable runnable) {
        if (thread != null && thread != Thread.currentThread()) {
            thread.interrupt();
        }
        OaidHost.mainHandler.removeCallbacks(this.timeoutTask);
        unbind();
        try {
            runnable.run();
        } catch (Throwable th) {
            CompatUtils.rethrowIfFatal(th);
        }
    }

    /**
     * Reports a failure at most once; later calls return as soon as the compareAndSet finds
     * released already true.
     */
    public final void fail(String str) {
        Runnable runnable = new FailureTask(0, str, this);
        Object obj = this.lock;

        Thread prev;
        synchronized (obj) {
            if (!this.released.compareAndSet(false, true)) return;
            this.generation.incrementAndGet();
            this.workerStarted.set(false);
            prev = (Thread) this.workerThread.getAndSet(null);
        }
        finish(prev, runnable);
    }

    /**
     * Always records the request, then calls unbindService only when connected is true and no
     * other unbind is under way.
     */
    public final void unbind() {
        this.unbindRequested.set(true);
        if (!this.connected) return;
        if (!this.unbinding.compareAndSet(false, true)) return;
        try {
            this.host.context.unbindService(this);
        } catch (Throwable th) {
            CompatUtils.rethrowIfFatal(th);
            this.unbinding.set(false);
        }
    }

    /**
     * Delivery path for a worker's result. It runs the runnable only if the token still matches
     * the current generation, a worker is marked started and nothing is released yet. For example,
     * a worker holding token 1 is dropped silently after a disconnect has raised the generation to
     * 2.
     */
    public final void runIfGeneration(int expectedGeneration, Runnable runnable) {
        Thread prev;

        synchronized (this.lock) {
            if (this.generation.get() != expectedGeneration) return;
            if (!this.workerStarted.get()) return;
            if (!this.released.compareAndSet(false, true)) return;
            this.generation.incrementAndGet();
            this.workerStarted.set(false);
            prev = (Thread) this.workerThread.getAndSet(null);
        }
        finish(prev, runnable);
    }
}
