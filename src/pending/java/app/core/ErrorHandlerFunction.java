/*
 * Adapts a Kotlin one-argument function into a ThrowableHandler2: the untyped invoke casts its
 * argument to Throwable, passes it to the wrapped function and returns UnitResult.INSTANCE.
 */
package app.core;

import kotlin.jvm.functions.Function1;

public final class ErrorHandlerFunction extends ThrowableHandler2 {
    private final Function1<Throwable, UnitResult> handler;

    @Override
    public Object invoke(Object value) {
        invoke((Throwable) value);
        return UnitResult.INSTANCE;
    }

    public ErrorHandlerFunction(Function1<? super Throwable, UnitResult> handler) {
        this.handler = (Function1<Throwable, UnitResult>) handler;
    }

    @Override
    public void invoke(Throwable e) {
        handler.invoke(e);
    }
}
