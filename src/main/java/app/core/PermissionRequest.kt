package app.core

import android.app.Activity
import android.content.Context

/**
 * A permission request from a page: the permissions it needs and the explanation shown while the
 * system asks ([rationale]). Already granted permissions are reported at once.
 */
class PermissionRequest(private val context: Context) {
    var autoRequest = true
    @JvmField
    var rationale: PermissionRequester? = null
    private val permissions = ArrayList<String>()

    fun addPermission(permission: String) {
        if (permission !in permissions) permissions.add(permission)
    }

    fun request(callback: PermissionCallback) {
        val activity = context as Activity
        if (PermissionHelper.isGranted(activity, permissions)) {
            callback.onGranted(ArrayList(permissions), true)
            return
        }
        val interceptor = rationale ?: PermissionRequester("", 0)
        interceptor.requestPermissions(activity, ArrayList(permissions), callback)
    }
}
