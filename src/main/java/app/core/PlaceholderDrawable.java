/*
 * Base drawable that holds a filled, anti-aliased Paint; subclasses draw with it, while alpha,
 * color filter and color changes all go to that paint.
 */
package app.core;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public abstract class PlaceholderDrawable extends Drawable {
    public final Paint paint = new Paint();

    public PlaceholderDrawable() {
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        paint.setColor(0xffaaaaaa);
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, telling the framework the drawable may have transparent
        // pixels.
        return -3;
    }

    @Override
    public final void setAlpha(int i) {
        this.paint.setAlpha(i);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    public final void setPaintColor(int i){
        paint.setColor(i);
    }
}
