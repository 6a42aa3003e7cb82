/*
 * Draws the outline of a text run by copying the caller's paint into one reusable Paint, switching
 * it to stroke style with the configured width and color, and drawing with it. Width measurement
 * uses the caller's paint unchanged, so outline width does not affect layout.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class StrokeTextPainter extends TextPainter {

    public int strokeColor;
    public int strokeWidth;
    public final Paint strokePaint;

    public StrokeTextPainter() {
        strokePaint = new Paint();
    }

    @Override
    public final float measureTextWidth(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }

    @Override
    public final void drawStrokedText(Canvas canvas, CharSequence text, int start, int end,
                                      float x, int y, Paint paint) {
        Paint stroke = strokePaint;
        // Copying first keeps the caller's typeface and other settings, and each later setter
        // overrides one of them; the caller's paint itself is never modified.
        stroke.set(paint);
        stroke.setAntiAlias(true);
        stroke.setDither(true);
        stroke.setTextSize(paint.getTextSize());
        stroke.setStrokeWidth(strokeWidth);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setColor(strokeColor);
        canvas.drawText(text, start, end, x, y, stroke);
    }
}
