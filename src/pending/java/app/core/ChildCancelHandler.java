/*
 * Cancellation handler that reports its job's cancellation to a child continuation as a parent
 * cancellation.
 */
package app.core;

public final class ChildCancelHandler extends CancelHandler {
    public final CancellableContinuationImpl child;

    public ChildCancelHandler(CancellableContinuationImpl cancellableContinuationImpl) {
        this.child = cancellableContinuationImpl;
    }

    @Override 
    public Object invoke(Object obj) {
        // Generic entry point: it casts the argument to Throwable, delegates to the typed invoke,
        // and returns the Unit instance.
        invoke((Throwable) obj);
        return KotlinUnit.INSTANCE;
    }

    @Override 
    public void invoke(Throwable th) {
        CancellableContinuationImpl cancellableContinuationImpl = this.child;
        // The child derives the cause from getJob() itself; the Throwable passed in is not used.
        cancellableContinuationImpl.parentCancelled$kotlinx_coroutines_core(cancellableContinuationImpl.getContinuationCancellationCause(getJob()));
    }
}
