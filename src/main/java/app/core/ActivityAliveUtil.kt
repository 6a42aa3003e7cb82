/*
 * Decides whether a Context is still usable by checking the Activity behind it for a finishing or
 * destroyed state; a context with no Activity found counts as alive.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

internal object ActivityAliveUtil {
    fun isContextAlive(context: Context?): Boolean {
        return when (context) {
            is Activity -> !isActivityGone(context)
            is ContextWrapper -> {
                // Only the immediate base context is unwrapped, so a wrapper around another
                // wrapper counts as alive.
                if (context.baseContext is Activity) {
                    !isActivityGone(context.baseContext as Activity)
                } else true
            }
            else -> true
        }
    }

    fun isActivityGone(activity: Activity?): Boolean {
        if (activity == null) return true
        if (activity.isFinishing) return true
        return activity.isDestroyed
    }
}
