package app.core

/** The outcome of a permission request: what was granted (all of it?) and what was denied (for good?). */
interface PermissionCallback {
    fun onGranted(permissions: List<String>, allGranted: Boolean)

    fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {}
}
