package app.core

import android.app.Activity
import android.content.Context

object StatStore {
    /** A context that can still show UI: not null and, for an activity, neither finishing nor destroyed. */
    @JvmStatic
    fun isActivityAlive(context: Context?): Boolean =
        context != null && (context !is Activity || (!context.isFinishing && !context.isDestroyed))
}
