package app.core

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs work on the main thread, now or after a delay, or on a background thread.
 */
object BackgroundExecutor2 {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val background: ExecutorService = Executors.newCachedThreadPool()

    @JvmStatic
    fun post(task: Runnable) {
        mainHandler.post(task)
    }

    @JvmStatic
    fun postDelayed(task: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(task, delayMillis)
    }

    /** Drops a main-thread task that has not run yet; null does nothing. */
    @JvmStatic
    fun removeCallbacks(task: Runnable?) {
        if (task != null) mainHandler.removeCallbacks(task)
    }

    /** Runs blocking work (IO, bitmaps) off the main thread. */
    @JvmStatic
    fun execute(task: Runnable) {
        background.execute(task)
    }
}
