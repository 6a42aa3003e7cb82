/*
 * Runnable that attaches the given view to the activity through ActivityViewHelper, skipping the
 * attach once the activity is finishing or destroyed; both index branches do the same thing.
 */
package app.core

import android.app.Activity
import android.view.View

internal class ActivityViewRunnable(
    private val activity: Activity,
    private val view: View?,
    private val index: Int,
) : Runnable {
    override fun run() {
        when (index) {
            0 -> if (!activity.isFinishing && !activity.isDestroyed) {
                ActivityViewHelper.attach(activity, view!!)
            }

            else -> if (!activity.isFinishing && !activity.isDestroyed) {
                ActivityViewHelper.attach(activity, view!!)
            }
        }
    }
}
