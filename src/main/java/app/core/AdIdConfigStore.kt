package app.core

/** The config manager's last step after a reply, run by its executor unless cancelled first. */
class AdIdConfigStore : Runnable {
    var callback: Runnable? = null
    var executor: FingerprintMap? = null

    @Volatile
    var cancelled = false

    fun cancel() {
        cancelled = true
    }

    override fun run() {
        if (!cancelled) callback?.run()
    }
}
