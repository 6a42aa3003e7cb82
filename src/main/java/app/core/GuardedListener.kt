package app.core

// listener decorator that swallows delegate failures and drops cancel/connect callbacks once the state is finished
internal class GuardedListener(
    private val delegate: StatusListener2,
    private val state: Mode4CallbackArbiter
) : StatusListener2 {

    override fun onStart() = runCall {
        delegate.onStart()
    }

    override fun onResult(code: Int, errorMessage: String, suspended: Boolean) = runCall {
        delegate.onResult(code, errorMessage, suspended)
    }

    override fun onCancel() {
        // Cancel and connect are dropped once the arbiter reports finished; the flag is read under
        // its lock, but the delegate is called outside it.
        val shouldRun = synchronized(state.lock) { !state.finished }
        if (shouldRun) runCall { delegate.onCancel() }
    }

    override fun onFinish() = runCall { delegate.onFinish() }

    override fun onConnected() {
        val shouldRun = synchronized(state.lock) { !state.finished }
        if (shouldRun) runCall { delegate.onConnected() }
    }

    /**
     * Only RuntimeException and LinkageError are swallowed; any other Throwable still reaches the
     * caller.
     */
    private inline fun runCall(block: () -> Unit) {
        try {
            block()
        } catch (e: RuntimeException) {
            // delegate failures must not reach the caller
        } catch (e: LinkageError) {
        }
    }
}
