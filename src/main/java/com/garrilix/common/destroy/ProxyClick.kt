package com.garrilix.common.destroy

/** The deletion page's button: the 15-day warning first; its confirm sends the deletion (ClearUserAction). */
class ProxyClick(private val fragment: LogOutFragment) {
    fun logOut() {
        val activity = fragment.activity ?: return
        LogOutTipsDialog(activity, ClearUserAction(fragment)).show()
    }
}
