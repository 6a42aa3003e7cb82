package app.core

import android.app.Activity
import android.content.Context
import android.util.Log

object StatStore {
    /** A context that can still show UI: not null and, for an activity, neither finishing nor destroyed. */
    @JvmStatic
    fun isActivityAlive(context: Context?): Boolean =
        context != null && (context !is Activity || (!context.isFinishing && !context.isDestroyed))

    /** Records which tool page was opened (to the log). */
    @JvmStatic
    fun record(activity: Activity?) {
        activity?.let { Log.d("StatStore", "page ${it.javaClass.simpleName}") }
    }
}
