package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * Whether a settings page can be opened.
 */
public final class PermissionUtil {
    private PermissionUtil() {
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
