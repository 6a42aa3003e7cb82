/*
 * Paints the shape held in a ShapeState onto a canvas. The colour and orientation setters write
 * into that state, set gradientDirty and call invalidateSelf, and onBoundsChange marks both the
 * path and the gradient dirty. The Path and Shader objects are therefore rebuilt lazily in draw
 * rather than on every change. Each draw shrinks the bounds by the shadow and by half the stroke,
 * rebuilds whatever is dirty, then paints the fill and stroke with two separate paints. Opacity is
 * read from the flag that ShapeState.computeOpacity sets, which the colour setters rerun.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;

import com.hjq.shape.drawable.ShapeGradientOrientation;

/**
 * Draws its ShapeState: a rectangle (rounded, or a capsule when isCircle), an oval, a line or a
 * ring, filled with one colour or a gradient, with an optional (dashed, gradient) stroke and shadow.
 * The path and the gradient are rebuilt on the next draw after pathDirty or gradientDirty is set.
 */
public class ShapeDrawable extends Drawable {
    /**
     * The setters write straight into this object, so any other holder of the same state sees
     * their changes.
     */
    public final ShapeState state;
    /**
     * The fill shader from the last rebuild; it is null when the fill has fewer than two colours.
     */
    public Shader gradientShader;
    /**
     * Both flags start true, so the first draw builds the path and both shaders.
     */
    public boolean pathDirty = true;
    public boolean gradientDirty = true;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    /**
     * The value from setAlpha; a single colour's own alpha is scaled by it when the shaders are
     * rebuilt.
     */
    private int paintAlpha = 255;

    public ShapeDrawable(ShapeState state) {
        this.state = state;
        // The stroke paint only outlines the path; fillPaint keeps the default fill style.
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setStrokeDash(int dashWidth, int dashGap) {
        // A width of 0 or less removes the dash and gives a solid stroke; for example (6, 3) draws
        // 6-unit dashes with 3-unit gaps.
        strokePaint.setPathEffect(dashWidth > 0 ? new DashPathEffect(new float[] {dashWidth, dashGap}, 0) : null);
        invalidateSelf();
    }

    public void setGradientOrientation(ShapeGradientOrientation orientation) {
        state.gradientOrientation = orientation;
        // Only the shader depends on the orientation, so the path is kept as it is.
        gradientDirty = true;
        invalidateSelf();
    }

    public void setFillColor(int color) {
        setFillColor(new int[] {color});
    }

    public void setFillColor(int[] colors) {
        state.fillColors = colors;
        // Opacity depends on every colour's alpha, so it is recomputed before getOpacity is next
        // read.
        state.computeOpacity();
        gradientDirty = true;
        invalidateSelf();
    }

    public void setStrokeColor(int color) {
        setStrokeColor(new int[] {color});
    }

    public void setStrokeColor(int[] colors) {
        state.strokeColors = colors;
        state.computeOpacity();
        gradientDirty = true;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(android.graphics.Rect bounds) {
        // Both the path and the gradient endpoints are measured from the inset rect, so new bounds
        // invalidate both.
        pathDirty = true;
        gradientDirty = true;
    }

    @Override
    public void draw(Canvas canvas) {
        ShapeState s = state;
        rect.set(getBounds());
        float shadow = s.shadowRadius > 0 ? s.shadowRadius : 0;
        // Each side shrinks by the shadow radius plus the offset; for example, width 100 with
        // shadow 4 and offsetX 2 leaves 100 - 2*6 = 88.
        rect.inset(shadow + Math.abs(s.shadowOffsetX), shadow + Math.abs(s.shadowOffsetY));
        float stroke = Math.max(s.strokeWidth, 0);
        // The stroke is centred on the path, so insetting by half its width keeps the stroke
        // inside the bounds.
        rect.inset(stroke / 2, stroke / 2);
        if (pathDirty) {
            buildPath();
            pathDirty = false;
        }
        if (gradientDirty) {
            // Only the fill shader is kept in a field; the stroke's shader lives on strokePaint
            // alone.
            gradientShader = colorsShader(s.fillColors, fillPaint);
            colorsShader(s.strokeColors, strokePaint);
            gradientDirty = false;
        }
        strokePaint.setStrokeWidth(stroke);
        // The shadow layer is set on the fill paint only, so the stroke casts no shadow.
        if (shadow > 0) fillPaint.setShadowLayer(shadow, s.shadowOffsetX, s.shadowOffsetY, s.shadowColor);
        else fillPaint.clearShadowLayer();
        // A line has no fill; it is just a horizontal stroke through the middle of the inset rect.
        if (s.shape == 2) {
            if (stroke > 0) canvas.drawLine(rect.left, rect.centerY(), rect.right, rect.centerY(), strokePaint);
            return;
        }
        // A null colour array skips that layer entirely.
        if (s.fillColors != null) canvas.drawPath(path, fillPaint);
        if (stroke > 0 && s.strokeColors != null) canvas.drawPath(path, strokePaint);
    }

    private void buildPath() {
        ShapeState s = state;
        path.reset();
        if (s.shape == 1) {
            path.addOval(rect, Path.Direction.CW);
        } else if (s.shape == 3) {
            // A negative size means a fraction of the width; for example, width 90 with the
            // default ratios 3 and 9 gives inner 30 and thickness 10, for an outer radius of 40.
            float inner = s.innerRadius >= 0 ? s.innerRadius : rect.width() / s.innerRadiusRatio;
            float thickness = s.thickness >= 0 ? s.thickness : rect.width() / s.thicknessRatio;
            // Even-odd filling leaves the inner circle as a hole, so only the band between the two
            // radii is painted.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addCircle(rect.centerX(), rect.centerY(), inner + thickness, Path.Direction.CW);
            path.addCircle(rect.centerX(), rect.centerY(), inner, Path.Direction.CCW);
        } else if (s.isCircle) {
            // Half the shorter side rounds the short ends fully; for example, a 200x60 rect gets
            // radius 30.
            float r = Math.min(rect.width(), rect.height()) / 2;
            path.addRoundRect(rect, r, r, Path.Direction.CW);
        } else if (s.radiusArray != null) {
            // Path.addRoundRect takes eight values here: an x and y radius for each corner,
            // clockwise from top-left.
            path.addRoundRect(rect, s.radiusArray, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, s.radius, s.radius, Path.Direction.CW);
        }
    }

    /** One colour is set on the paint; several become a linear, radial or sweep gradient over the shape. */
    private Shader colorsShader(int[] colors, Paint paint) {
        Shader shader = null;
        if (colors != null && colors.length == 1) {
            paint.setColor(colors[0]);
        } else if (colors != null && colors.length > 1) {
            // Once a shader is set, the paint's colour contributes only its alpha, which is full
            // here.
            paint.setColor(0xFF000000);
            // centerX and centerY are fractions of the rect; for example, left 10 and width 80
            // with 0.5 gives cx 50.
            float cx = rect.left + rect.width() * state.centerX;
            float cy = rect.top + rect.height() * state.centerY;
            if (state.gradientType == 1) {
                // RadialGradient needs a positive radius, so the floor of 1 turns the default 0.5
                // into 1.
                shader = new RadialGradient(cx, cy, Math.max(state.gradientRadius, 1f), colors, null, Shader.TileMode.CLAMP);
            } else if (state.gradientType == 2) {
                shader = new SweepGradient(cx, cy, colors, null);
            } else {
                float[] line = gradientLine(state.gradientOrientation);
                shader = new LinearGradient(line[0], line[1], line[2], line[3], colors, null, Shader.TileMode.CLAMP);
            }
        }
        // A single colour's alpha is scaled by paintAlpha; for example, alpha 200 with paintAlpha
        // 128 gives 200*128/255 = 100.
        if (colors != null && colors.length == 1) paint.setAlpha(paint.getAlpha() * paintAlpha / 255);
        // When there are fewer than two colours, this clears any earlier shader.
        paint.setShader(shader);
        return shader;
    }

    private float[] gradientLine(ShapeGradientOrientation orientation) {
        RectF r = rect;
        // Each case gives start x, start y, end x and end y on the rect's edges; any orientation
        // not listed, TOP_BOTTOM among them, runs top to bottom along the left edge.
        switch (orientation) {
            case TR_BL: return new float[] {r.right, r.top, r.left, r.bottom};
            case RIGHT_LEFT: return new float[] {r.right, r.top, r.left, r.top};
            case BR_TL: return new float[] {r.right, r.bottom, r.left, r.top};
            case BOTTOM_TOP: return new float[] {r.left, r.bottom, r.left, r.top};
            case BL_TR: return new float[] {r.left, r.bottom, r.right, r.top};
            case LEFT_RIGHT: return new float[] {r.left, r.top, r.right, r.top};
            case TL_BR: return new float[] {r.left, r.top, r.right, r.bottom};
            default: return new float[] {r.left, r.top, r.left, r.bottom};
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // The state's default of -1 tells Drawable users there is no intrinsic size.
        return state.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return state.height;
    }

    @Override
    public void setAlpha(int alpha) {
        paintAlpha = alpha;
        // Marking the gradient dirty reapplies this alpha to single colours on the next draw.
        gradientDirty = true;
        fillPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // This reflects the last computeOpacity call, which the colour setters make.
        return state.opaque ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }
}
