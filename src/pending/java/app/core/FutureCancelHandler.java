/*
 * When invoked with a non-null throwable, cancels the held future without interrupting a running
 * task; a null throwable leaves the future alone.
 */
package app.core;

import java.util.concurrent.Future;

public final class FutureCancelHandler extends ThrowableHandler2 {
    private final Future<?> future;

    @Override
    public Object invoke(Object obj) {
        invoke((Throwable) obj);
        // The Object overload casts its argument to Throwable and always returns
        // UnitResult.INSTANCE.
        return UnitResult.INSTANCE;
    }

    @Override
    public void invoke(Throwable th) {
        if (th != null) {
            future.cancel(false);
        }
    }

    public FutureCancelHandler(Future<?> future) {
        this.future = future;
    }
}
