/*
 * Stand-in for ShapeView (com.hjq.shape, JitPack only), under the name the app's copies of its text painters
 * (GradientTextPainter, StrokeTextPainter) give their base: a text span as wide as its measured text, drawn by the
 * painter's hook (the gradient's draw, or the stroke's drawStrokedText) at the line's baseline.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public abstract class TextPainter extends ReplacementSpan {
    public float width;

    public float measureTextWidth(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }

    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, Paint paint) {
    }

    public void drawStrokedText(Canvas canvas, CharSequence text, int start, int end, float x, int y, Paint paint) {
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        width = measureTextWidth(paint, text, start, end);
        return (int) width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        draw(canvas, text, start, end, x, y, paint);
        drawStrokedText(canvas, text, start, end, x, y, paint);
    }
}
