/*
 * Gathers device signals into a JSON object for the fingerprint. Build, locale and time-zone
 * values need no context. Package, screen and Android id need the context stored by init, and they
 * are left out while it is null, that is before init or after clear. The volatile field is read
 * once into a local, so a clear on another thread cannot null it between the check and its use.
 */
package com.garrilix.fingerprint;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;

import app.core.CompatUtils;

/** Holds the app context the fingerprint reads its Java-side device signals from, between init and clear. */
public final class DataProvider {
    private static volatile Context context;

    private DataProvider() {
    }

    public static void init(Context ctx) {
        context = CompatUtils.getAppContext(ctx);
    }

    public static void clear() {
        context = null;
    }

    /** The build, screen, locale and Android id signals; only the build ones once cleared. */
    public static JSONObject collect() throws JSONException {
        JSONObject signals = new JSONObject()
                .put("manufacturer", Build.MANUFACTURER)
                .put("brand", Build.BRAND)
                .put("model", Build.MODEL)
                .put("device", Build.DEVICE)
                .put("build_fingerprint", Build.FINGERPRINT)
                .put("sdk_int", Build.VERSION.SDK_INT)
                .put("locale", Locale.getDefault().toString())
                .put("timezone", TimeZone.getDefault().getID());
        Context ctx = context;
        if (ctx != null) {
            DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
            // Screen reads as width x height @ density dpi, e.g. 1080x2400@440.
            signals.put("package", ctx.getPackageName())
                    .put("screen", metrics.widthPixels + "x" + metrics.heightPixels + "@" + metrics.densityDpi)
                    .put("android_id", String.valueOf(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID)));
        }
        return signals;
    }
}
