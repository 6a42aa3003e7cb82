package app.core

/**
 * Serializes a mode-4 request's ad events: they run one at a time and in order on the thread that drains the queue,
 * and only the first terminal event (success, cancel or failure) goes through. After it the request is closed to a
 * show; other events still go through.
 */
class Mode4CallbackArbiter {
    val lock = Any()
    var finished = false
    val closed: Boolean get() = finished
    var draining = false
    var drainOwner: Thread? = null
    val queue = ArrayDeque<() -> Unit>()

    fun dispatchTerminal(terminal: () -> Unit, listener: () -> Unit) {
        synchronized(lock) {
            if (finished) return
            finished = true
        }
        enqueue(terminal, listener)
    }

    fun dispatchNonTerminal(action: () -> Unit) = enqueue(action)

    private fun enqueue(vararg actions: () -> Unit) {
        synchronized(lock) {
            actions.forEach(queue::addLast)
            if (draining) return
            draining = true
            drainOwner = Thread.currentThread()
        }
        drainQueue()
    }

    /** Runs the queued events until none is left; an event that throws doesn't stop the others. */
    fun drainQueue() {
        while (true) {
            val next = synchronized(lock) {
                queue.removeFirstOrNull() ?: run {
                    draining = false
                    drainOwner = null
                    return
                }
            }
            try {
                next()
            } catch (e: RuntimeException) {
            } catch (e: LinkageError) {
            }
        }
    }
}
