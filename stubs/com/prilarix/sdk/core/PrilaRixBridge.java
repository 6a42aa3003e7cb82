/*
 * Stand-in for the PrilaRix licence SDK (com.prilarix.sdk.core, a native outside service): only the members
 * called. It grants nothing: every licence request is refused, and a licence task handed to user() is never
 * confirmed.
 */
package com.prilarix.sdk.core;

import android.app.Activity;

import java.util.UUID;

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

    /** A new id for one scene report. */
    public static String generateReportId() {
        return UUID.randomUUID().toString();
    }

    /** The SDK's report for a scene: here only the scene, the user and the report id it was asked for. */
    public static String getSceneReport(Activity activity, String scene, String uid, String reportId) {
        try {
            return new org.json.JSONObject().put("report_json", new org.json.JSONObject()
                    .put("scene", scene).put("uid", uid).put("reportId", reportId)).toString();
        } catch (org.json.JSONException e) {
            return null;
        }
    }
}
