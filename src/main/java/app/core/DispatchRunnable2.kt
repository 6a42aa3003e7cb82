package app.core

import android.app.Activity
import com.garrilix.lib_photo_select.ui.ToolLibPhotoSelectFragment

/**
 * kind selects a branch, and target and arg are cast to that branch's types, so a wrong pairing
 * throws ClassCastException. kind 5 has no branch of its own and, like any value above 27, falls
 * into the else branch.
 */
class DispatchRunnable2(
    @JvmField val target: Any?,
    @JvmField val arg: Any?,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            20 -> {
                val fragment20 = target as ToolLibPhotoSelectFragment
                val maybeList20 = arg as ArrayList<*>?
                fragment20.selectedLiveData.postValue(maybeList20 ?: ArrayList<Any?>())
            }
            22 -> {
                val helper = target as PermissionRequester
                val activity2 = arg as Activity
                if (!helper.requesting || (activity2.isFinishing && activity2.isDestroyed)) return
                if (helper.popupWindow == null) {
                    helper.popupWindow = PermissionPopupWindow(activity2)
                }
                val popup2 = helper.popupWindow ?: return
                val msg = helper.message
                popup2.show(activity2, msg)
            }
            25 -> {
                val helper25 = target as PermissionRequester
                val activity25 = arg as Activity
                if (!helper25.requesting || (activity25.isFinishing && activity25.isDestroyed)) return
                if (helper25.popupWindow == null) {
                    helper25.popupWindow = PermissionPopupWindow(activity25)
                }
                val popup25 = helper25.popupWindow ?: return
                val msg25 = helper25.message
                popup25.show(activity25, msg25)
            }
        }
    }
}
