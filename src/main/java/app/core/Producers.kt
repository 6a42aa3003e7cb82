package app.core

import com.google.android.gms.tasks.Task

// One-method sources that the first commit's Callables (Mode4CandidateCallable, CallableDelegate,
// CallableWrapper, VideoRendererCallable, ResultCallable, SourceTaskCallable) call on each call().

interface TaskSource {
    fun produce(): Any?
}

interface ResultProvider {
    fun produce(): Any?
}

interface DeferredTask {
    fun compute(): Any?
}

interface RendererFactory {
    fun create(): Any?
}

interface ResultSource {
    fun load(): Any?
}

/** Sends the crash reports that wait. */
interface ErrorReporter2 {
    fun sendPendingReports(): Task<Void>
}
