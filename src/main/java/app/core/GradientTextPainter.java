/*
 * Draws a range of text with a LinearGradient built from the colors and poses fields. A new
 * gradient is created on every draw, placed on the caller's Paint, and left there after drawing,
 * so later use of that Paint keeps the shader.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

public final class GradientTextPainter extends TextPainter {
    /**
     * LinearGradient needs poses to be null or the same length as colors, and it throws on a
     * mismatch.
     */
    public int[] colors;
    public float[] poses;
    public int gradientMode;

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, Paint paint) {

        LinearGradient gradient;

        // mode 1 draws a vertical gradient over the text height, otherwise a horizontal one over its width
        if (gradientMode == 1) {
            // The span runs from top + ascent to top + descent. Ascent is negative, so with top
            // 100, ascent -30 and descent 8 the span is 70 to 108.
            gradient = new LinearGradient(
                    0, top + paint.ascent(),
                    0, top + paint.descent(),
                    colors,
                    poses,
                    Shader.TileMode.REPEAT
            );
        } else {
            // The span uses width inherited from TextPainter. REPEAT tiling restarts the color
            // sequence for any text that goes past x + width.
            gradient = new LinearGradient(
                    x, 0,
                    x + width, 0,
                    colors,
                    poses,
                    Shader.TileMode.REPEAT
            );
        }

        paint.setShader(gradient);

        // Here top is used as the baseline y of the text, which matches the span computed in the
        // vertical mode.
        canvas.drawText(text, start, end, x, top, paint);
    }
}
