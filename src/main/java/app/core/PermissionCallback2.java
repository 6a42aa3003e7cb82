/*
 * Callback with one method for a denied permission result and one for a granted one.
 */
package app.core;

public interface PermissionCallback2 {
    void onDenied();

    void onGranted();
}
