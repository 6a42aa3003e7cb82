package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

/**
 * The page to fall back on where a settings page is missing: the app's own details page, which
 * holds all of its permissions (so the permissions asked for do not change it).
 */
public final class CapacityCalculator {
    private CapacityCalculator() {
    }

    public static Intent getFallbackSettingsIntent(Context context, List<String> permissions) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }
}
