package app.core;

/**
 * Load outcome of a native ad. It reports either an error code and message, or the loaded request.
 */
public interface NativeAdListener {
    void onError(int code, String message);
    void onLoaded(PermissionRequest permissionRequest);
}
