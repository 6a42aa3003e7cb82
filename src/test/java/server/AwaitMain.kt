package server

import org.robolectric.shadows.ShadowLooper

/** Runs the main looper until done() holds (a server answer has arrived) or the time is up. */
fun awaitMain(millis: Long = 5000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    while (!done() && System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }
}
