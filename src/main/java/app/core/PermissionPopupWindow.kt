package app.core

import android.app.Activity
import android.view.Gravity

/** The explanation shown at the top of the screen while the system asks for a permission. */
class PermissionPopupWindow(activity: Activity) : PermissionDescriptionPopup(activity) {
    fun show(activity: Activity, message: String) {
        messageView.text = message
        showAtLocation(activity.window.decorView, Gravity.TOP, 0, 0)
    }
}
