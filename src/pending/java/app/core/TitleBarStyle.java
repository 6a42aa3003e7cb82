/*
 * Supplies the fixed colours and drawables for a light title bar: transparent buttons with a faint
 * dark pressed and disabled state, grey text, a white window and a light divider.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.hjq.bar.R;

public final class TitleBarStyle extends StatusBarUtils {
   
    @Override
    public final Drawable createBackground(Context context) {
        // Base 0 is fully transparent. 201326592 is ARGB 0x0C000000, black at 12/255 alpha, used
        // for both pressed and disabled.
        DrawableBuilder drawableBuilder = new DrawableBuilder();
        drawableBuilder.base = new ColorDrawable(0);
        drawableBuilder.pressed = new ColorDrawable(201326592);
        drawableBuilder.disabled = new ColorDrawable(201326592);
        return drawableBuilder.build();
    }

    @Override
    public final Drawable createSecondaryBackground(Context context) {
        DrawableBuilder drawableBuilder = new DrawableBuilder();
        drawableBuilder.base = new ColorDrawable(0);
        drawableBuilder.pressed = new ColorDrawable(201326592);
        drawableBuilder.disabled = new ColorDrawable(201326592);
        return drawableBuilder.build();
    }

    /**
     * -10066330 is opaque 0xFF666666 grey, and the subtitle's -14540254 is the darker 0xFF222222.
     */
    @Override
    public final ColorStateList getTitleTextColor() {
        return ColorStateList.valueOf(-10066330);
    }

    @Override
    public final ColorStateList getSubtitleTextColor() {
        return ColorStateList.valueOf(-14540254);
    }


    /**
     * Tint -5987164 is 0xFFA4A4A4, window -1 is opaque white and divider -1250068 is 0xFFECECEC.
     */
    @Override
    public final ColorStateList getTintColor() {
        return ColorStateList.valueOf(-5987164);
    }

    @Override
    public final ColorDrawable getWindowBackground() {
        return new ColorDrawable(-1);
    }
    
    
    @Override
    public final ColorDrawable getDividerColor() {
        return new ColorDrawable(-1250068);
    }
   
    @Override
    public final Drawable getBackIcon(Context context) {
        // Loads the drawable with the context's theme, so theme attributes in it resolve against
        // that theme.
        return context.getResources().getDrawable(R.drawable.bar_arrows_left_black, context.getTheme());
    }
    
}
