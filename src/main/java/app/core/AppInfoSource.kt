package app.core

import android.app.Activity

/** Stands around a permission request: starts it (and may explain it meanwhile) and hears when it ends. */
interface AppInfoSource {
    fun requestPermissions(activity: Activity, allPermissions: ArrayList<String>, callback: PermissionCallback?)

    fun onRequestEnd(activity: Activity, allPermissions: ArrayList<String>)
}
