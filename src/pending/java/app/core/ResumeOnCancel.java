/*
 * A handler that resumes a stored continuation with UnitResult whenever it is invoked with a
 * throwable, ignoring the throwable itself.
 */
package app.core;

import kotlin.Result;

public final class ResumeOnCancel extends ThrowableHandler2 {
    private final SuspendContinuation continuation;

    public ResumeOnCancel(SuspendContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public Object invoke(Object obj) {
        // The generic entry point casts its argument to Throwable, delegates, and returns
        // UnitResult as its own result.
        invoke((Throwable) obj);
        return UnitResult.INSTANCE;
    }

    @Override
    public void invoke(Throwable th) {
        SuspendContinuation continuation = this.continuation;
        Result.Companion companion = Result.Companion;
        continuation.resumeWith(UnitResult.INSTANCE);
    }
}
