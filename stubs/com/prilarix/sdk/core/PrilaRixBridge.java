/*
 * Stand-in for the PrilaRix licence SDK (com.prilarix.sdk.core, a native outside service): only the members
 * called. It grants nothing: every licence request is refused, and a licence task handed to user() is never
 * confirmed.
 */
package com.prilarix.sdk.core;

public final class PrilaRixBridge {
    private PrilaRixBridge() {
    }

    /** The SDK's answer to a licence request. */
    public interface LicenseCallback {
        void onLicenseResult(boolean granted, String reason);
    }

    /** Asks for the app's licence; the stand-in always refuses, at once. */
    public static void requestLicense(LicenseCallbackHolder holder) {
        holder.callback.onLicenseResult(false, "SDK授权失败");
    }

    /** Takes a licence task id; the stand-in never grants it. */
    public static void user(long taskId) {
    }
}
