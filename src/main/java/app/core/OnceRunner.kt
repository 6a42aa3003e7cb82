package app.core

import com.garrilix.common.app.JlApp
import java.util.concurrent.atomic.AtomicBoolean

/** A task JlApp.schedule queued: it runs once, unless disarmed first. */
class OnceRunner(val owner: JlApp, private val task: Runnable) : Runnable {
    val armed = AtomicBoolean(true)

    override fun run() {
        if (!armed.getAndSet(false)) return
        synchronized(owner.lock) {
            owner.queue.remove(this)
        }
        task.run()
    }
}
