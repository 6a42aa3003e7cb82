/*
 * Starts a permission request through PermissionHelper, passing itself as the AppInfoSource, and
 * schedules a delayed DispatchRunnable2 on the main thread. onRequestEnd cancels that pending work
 * and dismisses any popup that is showing.
 */
package app.core

import android.app.Activity
import android.os.Handler
import android.os.Looper

class PermissionRequester(
    @JvmField val message: String,
    @JvmField val mode: Int
) : AppInfoSource {

    @JvmField
    var popupWindow: PermissionPopupWindow? = null
    @JvmField
    var requesting = false
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    override fun requestPermissions(
        activity: Activity,
        allPermissions: ArrayList<String>,
        callback: PermissionCallback?
    ) {
        // Mode 0 gives the runnable code 22 and any other mode gives 25; the branches are
        // otherwise identical.
        when (mode) {
            0 -> {
                PermissionHelper.request(activity, allPermissions, this, callback)
                requesting = true
                // Runs 300 ms later unless onRequestEnd removes it first.
                handler.postDelayed(DispatchRunnable2(this, activity, 22), 300L)
            }
            else -> {
                PermissionHelper.request(activity, allPermissions, this, callback)
                requesting = true
                handler.postDelayed(DispatchRunnable2(this, activity, 25), 300L)
            }
        }
    }

    override fun onRequestEnd(
        activity: Activity,
        allPermissions: ArrayList<String>
    ) {
        // A null token removes every pending runnable and message on this handler, not only the
        // posted DispatchRunnable2.
        handler.removeCallbacksAndMessages(null)
        popupWindow?.takeIf { it.isShowing }?.dismiss()
    }

}
