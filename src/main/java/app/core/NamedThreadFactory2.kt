/*
 * Creates threads named by kind, with a per-factory counter that starts at 1: the first two
 * threads from a kind 1 factory are named pass_net_thread#1 and pass_net_thread#2. Kind 0 also
 * logs each creation. Kinds other than 0 and 1 produce daemon threads one step below normal
 * priority, each with its own uncaught-exception handler.
 */
package app.core

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class NamedThreadFactory2(@JvmField val kind: Int) : ThreadFactory {
    @JvmField
    val counter = AtomicInteger(1)

    override fun newThread(runnable: Runnable): Thread {
        return when (kind) {
            0 -> {
                val tag = "TaskHelper"
                val message = "newThread create coreSize=4 kat=2"
                Logger.e(tag, message)
                Thread(runnable, "MspTaskHelper NEW #" + counter.getAndIncrement())
            }
            1 -> Thread(runnable, "pass_net_thread#" + counter.getAndIncrement())
            else -> {
                Thread(runnable, StringUtils2.format("JlNet-IO-", counter.getAndIncrement())).apply {
                    isDaemon = true
                    priority = Thread.NORM_PRIORITY - 1
                    setUncaughtExceptionHandler(ThreadExceptionHandler(0))
                }
            }
        }
    }
}
