package app.core

import kotlinx.coroutines.CoroutinesInternalError
import kotlinx.coroutines.Job
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.updateUndispatchedCompletion

/**
 * 描述:分发到调度器上执行的任务基类
 */
internal abstract class DispatchedTask<in T> (@JvmField public var resumeMode: Int) :
    SchedulerTask() {
    /**
     * Called when this task was cancelled while it was being dispatched.
     */
    internal open fun cancelCompletedResult(takenState: Any?, cause: Throwable) {}

    /**
     * 任务状态*/
    internal abstract fun takeState(): Any?

    /**
     * 获取异常结果*
     */
    internal open fun getExceptionalResult(state: Any?): Throwable? = (state as? CompletedExceptionally)?.cause

    /**
     * Called when this task has completed successfully.
     */
    @Suppress("UNCHECKED_CAST")
    internal open fun <T> getSuccessfulResult(state: Any?): T =
        state as T

    /**
     * run casts this to DispatchedContinuation, so other implementations fail there and are
     * reported as fatal.
     */
    internal abstract val delegate: SuspendContinuation<T>


    /**
     * Fatal error handler that is used when exception can not be properly dispatched to the consumer and
     * it is going to be lost.
     */
    internal fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception === null && finallyException === null) return
        // The task's own exception stays primary, and the afterTask failure is attached to it as
        // suppressed.
        if (exception !== null && finallyException !== null) {
            exception.addSuppressed(finallyException)
        }
        // At least one exception is non-null after the early return, so the !! below cannot throw.
        val cause = exception ?: finallyException
        val reason = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers", cause!!)
        handleCoroutineException(delegate.context, reason)
    }

    /**
     * Resumes the delegate continuation with the taken state inside its thread context.
     */
    public override fun run() {
        // This is read outside the try so that afterTask still runs in the outer finally when the
        // body throws.
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            val delegate = delegate as DispatchedContinuation<T>
            val continuation = delegate.continuation
            val countOrElement = delegate.countOrElement
            val context = continuation.context
            // The continuation's thread context is installed before it resumes. The inner finally
            // must restore it even if resumeWith throws.
            val oldValue = updateThreadContext(context, countOrElement)
            val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
                continuation.updateUndispatchedCompletion(context, oldValue)
            } else {
                null
            }
            try {
                val state = takeState() // NOTE: Must take state in any case, even if cancelled
                val exception = getExceptionalResult(state)
                /*
                 * Check whether continuation was originally resumed with an exception.
                 * If so, it dominates cancellation, otherwise the original exception
                 * will be silently lost.
                 */
                val job = if (exception == null && resumeMode.isCancellableMode) context[Job] else null
                // Cancellation is checked only for cancellable resume modes and only when no
                // exception is pending. An inactive job turns even a successful state into a
                // failure with its cancellation exception, after cancelCompletedResult has
                // received the taken state.
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    cancelCompletedResult(state, cause)
                    continuation.resumeWith(Result.failure(cause))
                } else {
                    if (exception != null) {
                        continuation.resumeWith(Result.failure(exception))
                    } else {
                        continuation.resumeWith(Result.success(getSuccessfulResult(state)))
                    }
                }
            } finally {
                // Restore the thread context unless an undispatched coroutine still owns it
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    restoreThreadContext(context, oldValue)
                }
            }
        } catch (e: Throwable) {
            // This instead is an unrecoverable error that needs to be logged
            fatalException = e
        } finally {
            // afterTask always runs. Its failure is captured instead of thrown, so it cannot hide
            // an earlier fatalException.
            val result = runCatching { taskContext.afterTask() }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }
}
