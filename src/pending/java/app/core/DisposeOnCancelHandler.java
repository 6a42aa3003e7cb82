/*
 * Cancellation handler that disposes its handle when invoked; the cancellation cause is ignored.
 */
package app.core;

public final class DisposeOnCancelHandler extends CancelHandler {
    private final DisposableHandle handle;

    /**
     * Function-style entry point: it casts the argument to Throwable, delegates, and returns
     * KotlinUnit.INSTANCE as the Unit result.
     */
    @Override
    public Object invoke(Object obj) {
        invoke((Throwable) obj);
        return KotlinUnit.INSTANCE;
    }

    @Override
    public void invoke(Throwable th) {
        this.handle.dispose();
    }

    public DisposeOnCancelHandler(DisposableHandle disposableHandle) {
        this.handle = disposableHandle;
    }

    @Override
    public String toString() {
        return "DisposeOnCancel[" + this.handle + "]";
    }
}
