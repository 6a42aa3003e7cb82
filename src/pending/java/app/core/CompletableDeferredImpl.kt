/*
 * A completable deferred built on JobSupport. complete passes the value to makeCompleting, while
 * completeExceptionally first wraps the throwable in CompletedExceptionally. await and
 * getCompleted read the stored result, and init links it to the optional parent job.
 */
package app.core

import kotlinx.coroutines.Job
import kotlinx.coroutines.JobSupport

class CompletableDeferredImpl(parent: Job?) : JobSupport(true), CompletableDeferred {
    init { initParentJob(parent) }
    override suspend fun await(): Any? = awaitInternal()
    override fun getOnAwait(): SelectClauseChannel = this.onAwaitInternal as SelectClauseChannel
    override fun getCompleted(): Any? = getCompletedInternal()
    override fun complete(value: Any?): Boolean = this.makeCompleting(value)
    override fun completeExceptionally(e: Throwable): Boolean = this.makeCompleting(CompletedExceptionally(e))
    internal override val onCancelComplete: Boolean get() = true
}
