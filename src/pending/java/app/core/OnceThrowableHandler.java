/*
 * Wraps a Function1 so that, however many times or threads invoke it, the wrapped function runs
 * only for the first Throwable. The generic invoke casts its argument and delegates to the typed
 * one.
 */
package app.core;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.jvm.functions.Function1;

/**
 * 只调用一次的throwable处理器
 */

public final class OnceThrowableHandler extends CancelHandler {
    private final Function1<Throwable, UnitResult> handler;
    private volatile int _invoked;
    private static final AtomicIntegerFieldUpdater _invoked$FU =
            AtomicIntegerFieldUpdater.newUpdater(OnceThrowableHandler.class, "_invoked");

    @Override
    public Object invoke(Object o) {
        // A non-Throwable argument makes the cast throw ClassCastException.
        invoke((Throwable) o);
        return UnitResult.INSTANCE;
    }

    @Override
    public void invoke(Throwable cause) {
        // compareAndSet from 0 to 1 succeeds for exactly one caller; every later or concurrent
        // call returns without running the handler.
        if (_invoked$FU.compareAndSet(this, 0, 1)) {
            this.handler.invoke(cause);
        }
    }

    public OnceThrowableHandler(Function1<? super Throwable, UnitResult> handler) {
        this.handler = (Function1<Throwable, UnitResult>) handler;
    }
}
