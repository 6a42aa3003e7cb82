package app.core

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/**
 * Marks the activity a reward ad plays over: a view tagged with the ad's mix dictionaries (TopOn,
 * GDT) is added to its content, on the main thread.
 */
object ActivityViewHelper {
    @JvmStatic
    fun showActivityView(activity: Activity?, topOnDict: String, gdtDict: String) {
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        val view = View(activity).apply { tag = "$topOnDict|$gdtDict" }
        activity.runOnUiThread(ActivityViewRunnable(activity, view, 0))
    }

    @JvmStatic
    fun attach(activity: Activity, view: View) {
        activity.findViewById<ViewGroup>(android.R.id.content)?.addView(view, 0, 0)
    }
}
