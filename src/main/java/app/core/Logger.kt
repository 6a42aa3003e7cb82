/*
 * Sends error messages to Android's Log.e under the caller's tag.
 */
package app.core

import android.util.Log

/** The app's log. */
object Logger {
    @JvmStatic
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
