package app.core;

/**
 * Outcome of a fingerprint request: an error code and message, or the server's result.
 */
public interface NativeAdListener {
    void onError(int code, String message);
    void onLoaded(FingerprintResult result);
}
