package app.core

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
        }
    }
}
