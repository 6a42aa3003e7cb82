/*
 * Starts suspend lambdas, with or without a receiver, or resumes an existing continuation, through
 * the context's interceptor with cancellable resumption. Each start goes through runSafely. If
 * creating or dispatching the coroutine throws, the completion is resumed with that failure, and
 * the exception is then rethrown to the caller. The file-level suppressions allow the call to
 * resumeCancellableWith, which kotlinx.coroutines keeps internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.core

import kotlin.Unit as UnitResult
import kotlin.coroutines.Continuation as SuspendContinuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.internal.resumeCancellableWith

internal fun <T> (suspend () -> T).startCoroutineCancellable(
    completion: SuspendContinuation<T>
) {
    runSafely(completion) {
        // createCoroutineUnintercepted builds the coroutine without running it; intercepted wraps
        // it with the context's dispatcher, so resuming with Unit starts the body there.
        createCoroutineUnintercepted(completion).intercepted()
            .resumeCancellableWith(Result.success(UnitResult))
    }
}

internal fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R,
    completion: SuspendContinuation<T>,
    onCancellation: ((cause: Throwable) -> UnitResult)? = null
) = runSafely(completion) {
    createCoroutineUnintercepted(receiver, completion).intercepted()
        .resumeCancellableWith(Result.success(UnitResult), onCancellation)
}

// Resumes an already created continuation; a failure while dispatching is reported to [fatalCompletion].
internal fun SuspendContinuation<UnitResult>.startCoroutineCancellable(fatalCompletion: SuspendContinuation<*>) =
    runSafely(fatalCompletion) {
        intercepted().resumeCancellableWith(Result.success(UnitResult))
    }

private inline fun runSafely(completion: SuspendContinuation<*>, function: () -> UnitResult) {
    try {
        function()
    } catch (e: Throwable) {
        dispatcherFailure(completion, e)
    }
}

private fun dispatcherFailure(completion: SuspendContinuation<*>, e: Throwable) {
    // The completion learns of the failure before the exception propagates, so both the
    // coroutine's owner and the caller see it.
    completion.resumeWith(Result.failure(e))
    throw e
}
