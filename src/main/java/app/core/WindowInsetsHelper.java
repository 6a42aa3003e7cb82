/*
 * Static pass-throughs to the WindowInsets.Builder setters and the WindowInsetsAnimation
 * constructor, each taking a WindowInsets.Type bit mask. These platform APIs exist only from
 * Android 11 (API 30), so callers must check the SDK level before using this class.
 */
package app.core;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class WindowInsetsHelper {
    public static void setInsets(android.view.WindowInsets.Builder builder, int typeMask, Insets insets) {
        builder.setInsets(typeMask, insets);
    }

    /**
     * durationMillis is the animation length in milliseconds.
     */
    public static WindowInsetsAnimation createInsetsAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static void setVisible(android.view.WindowInsets.Builder builder, int typeMask, boolean visible) {
        builder.setVisible(typeMask, visible);
    }

    public static void setInsetsIgnoringVisibility(android.view.WindowInsets.Builder builder, int typeMask, Insets insets) {
        builder.setInsetsIgnoringVisibility(typeMask, insets);
    }
}
