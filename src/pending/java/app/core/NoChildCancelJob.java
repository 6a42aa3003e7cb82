package app.core;

public final class NoChildCancelJob extends ScopedCoroutine {
    public NoChildCancelJob(CoroutineContext parentContext, Continuation completion) {
        super(parentContext, completion);
    }

    /**
     * Always returns false, so a child's cancellation is never accepted as cancelling this job.
     */
    @Override
    public boolean childCancelled(Throwable cause) {
        return false;
    }
}
