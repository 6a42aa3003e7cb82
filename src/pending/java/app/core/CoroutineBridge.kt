package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.newCoroutineContext

/**
 * Coroutine bridge for blocking context switch
 */
abstract class CoroutineBridge {

    companion object {
        @JvmStatic
        fun <T> runBlocking(
            context: CoroutineContext = EmptyCoroutineContext,
            block: suspend CoroutineScope.() -> T
        ): T {
            val currentThread = Thread.currentThread()
            // Without an interceptor, the coroutine is driven by an event loop on the calling
            // thread.
            val contextInterceptor = context[ChannelReporter.interceptorKey] as Interceptor?
            val eventLoop: EventLoop?
            val newContext: CoroutineContext
            if (contextInterceptor == null) {
                // create or use private event loop if no dispatcher is specified
                eventLoop = EventLoopHolder.getEventLoop()
                // The event loop is added to the context so its dispatcher runs the block on this
                // thread.
                newContext = GlobalScope.newCoroutineContext(context + eventLoop)
            } else {
                // Use the context's interceptor if it is an event loop that should be processed from the context,
                // or take an existing thread-local event loop if present (but don't create one)
                eventLoop = (contextInterceptor as? EventLoop)?.takeIf { it.shouldBeProcessedFromContext() }
                    ?: EventLoopHolder.currentOrNull()
                newContext = GlobalScope.newCoroutineContext(context)
            }
            val coroutine = BlockingCoroutine<T>(newContext, currentThread, eventLoop)
            coroutine.start(CoroutineStart.DEFAULT, coroutine, block)
            // Blocks the calling thread until the block completes.
            return coroutine.joinBlocking()
        }
    }
}
