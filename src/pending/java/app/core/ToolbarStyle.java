/*
 * Provides a fixed toolbar style: every text color is opaque white, the title background and
 * divider are transparent, and the back icon is the white left-arrow drawable from the title-bar
 * library's resources. The background and the navigation icon both come from DrawableBuilder. Each
 * has a transparent default state and a faint black overlay when pressed or focused.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.bar.R;

public class ToolbarStyle extends StatusBarUtils {

    @NonNull
    @Override
    public Drawable getBackgroundDrawable(Context context) {
        DrawableBuilder builder = new DrawableBuilder();
        builder.defaultDrawable = new ColorDrawable(0);
        // 0x22000000 is black at alpha 0x22, which is 34 of 255, or about 13% opacity.
        builder.pressedDrawable = new ColorDrawable(0x22000000);
        builder.focusedDrawable = new ColorDrawable(0x22000000);
        return builder.build();
    }

    @Override
    public Drawable getNavigationIcon(Context context) {
        // A new builder and new drawables are created on every call, so the background and the
        // icon never share one state drawable.
        DrawableBuilder builder = new DrawableBuilder();
        builder.defaultDrawable = new ColorDrawable(0);
        builder.pressedDrawable = new ColorDrawable(0x22000000);
        builder.focusedDrawable = new ColorDrawable(0x22000000);
        return builder.build();
    }

    @NonNull
    @Override
    public final ColorDrawable getTitleBackground() {
        return new ColorDrawable(0x0);
    }

    @NonNull
    @Override
    public final ColorStateList getTextColor() {
        // 0xffffffff is opaque white; a single-color ColorStateList applies it in every view
        // state.
        return ColorStateList.valueOf(0xffffffff);
    }

    @NonNull
    @Override
    public final ColorStateList getTitleColor() {
        return ColorStateList.valueOf(0xffffffff);
    }

    @NonNull
    @Override
    public final ColorStateList getSubtitleColor() {
        return ColorStateList.valueOf(0xffffffff);
    }

    @Nullable
    @Override
    public final Drawable getBackIcon(@NonNull Context context) {
        // Resources.getDrawable with a Theme argument needs API 21 or newer and resolves theme
        // attributes in the drawable.
        return context.getResources().getDrawable(
                R.drawable.bar_arrows_left_white, context.getTheme());
    }

    @Override
    public final ColorDrawable getDividerColor() {
        return new ColorDrawable(0x0);
    }
}
