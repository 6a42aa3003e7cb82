/*
 * Supplies ShapeView's attribute positions to a shape reader: each getter returns one fixed
 * R.styleable.ShapeView_* constant and holds no state. It covers corner radii, solid and stroke
 * colors per view state, gradient, shadow and dash settings, but unlike ShapeTextViewStyleable it
 * has no text attributes.
 */
package app.core;

import com.hjq.shape.R;

/**
 * Styleable attribute indexes for ShapeView.
 */
public final class ShapeViewStyleable implements ShapeSlotSettings {

    /**
     * A position in the ShapeView attribute array, valid only against a TypedArray obtained for
     * that array; the same getter on ShapeTextViewStyleable returns a ShapeTextView position
     * instead.
     */
    @Override
    public final int getBottomLeftRadiusStyleable() {
        return R.styleable.ShapeView_shape_bottomLeftRadius;
    }

    /**
     * Stroke colors have one getter per view state, with start, center and end stroke colors as a
     * separate set.
     */
    @Override
    public final int getStrokePressedColorStyleable() {
        return R.styleable.ShapeView_shape_strokePressedColor;
    }

    @Override
    public final int getInnerRadiusStyleable() {
        return R.styleable.ShapeView_shape_innerRadius;
    }

    @Override
    public final int getShadowOffsetXStyleable() {
        return R.styleable.ShapeView_shape_shadowOffsetX;
    }

    /**
     * Solid colors mirror the stroke layout: pressed, focused, disabled, selected and checked each
     * have a getter, beside the plain solid color.
     */
    @Override
    public final int getSolidPressedColorStyleable() {
        return R.styleable.ShapeView_shape_solidPressedColor;
    }

    @Override
    public final int getAngleStyleable() {
        return R.styleable.ShapeView_shape_angle;
    }

    @Override
    public final int getStrokeDisabledColorStyleable() {
        return R.styleable.ShapeView_shape_strokeDisabledColor;
    }

    @Override
    public final int getSolidFocusedColorStyleable() {
        return R.styleable.ShapeView_shape_solidFocusedColor;
    }

    @Override
    public final int getThicknessRatioStyleable() {
        return R.styleable.ShapeView_shape_thicknessRatio;
    }

    /**
     * Shadow size, shadow color and the two offsets each occupy their own slot.
     */
    @Override
    public final int getShadowSizeStyleable() {
        return R.styleable.ShapeView_shape_shadowSize;
    }

    @Override
    public final int getGradientRadiusStyleable() {
        return R.styleable.ShapeView_shape_gradientRadius;
    }

    @Override
    public final int getHeightStyleable() {
        return R.styleable.ShapeView_shape_height;
    }

    @Override
    public final int getStrokeSelectedColorStyleable() {
        return R.styleable.ShapeView_shape_strokeSelectedColor;
    }

    /**
     * Each corner radius has its own slot beside the single radius, and nothing here merges them.
     */
    @Override
    public final int getTopRightRadiusStyleable() {
        return R.styleable.ShapeView_shape_topRightRadius;
    }

    @Override
    public final int getCenterYStyleable() {
        return R.styleable.ShapeView_shape_centerY;
    }

    @Override
    public final int getStrokeCenterColorStyleable() {
        return R.styleable.ShapeView_shape_strokeCenterColor;
    }

    @Override
    public final int getSolidDisabledColorStyleable() {
        return R.styleable.ShapeView_shape_solidDisabledColor;
    }

    @Override
    public final int getSolidSelectedColorStyleable() {
        return R.styleable.ShapeView_shape_solidSelectedColor;
    }

    /**
     * useLevel, thickness, thicknessRatio, innerRadius and innerRadiusRatio map to individual
     * slots with no conversion in this class.
     */
    @Override
    public final int getUseLevelStyleable() {
        return R.styleable.ShapeView_shape_useLevel;
    }

    @Override
    public final int getThicknessStyleable() {
        return R.styleable.ShapeView_shape_thickness;
    }

    /**
     * The shape attribute index has no shape_ suffix, while every other getter here reads a
     * shape_-prefixed attribute.
     */
    @Override
    public final int getShapeStyleable() {
        return R.styleable.ShapeView_shape;
    }

    @Override
    public final int getStrokeFocusedColorStyleable() {
        return R.styleable.ShapeView_shape_strokeFocusedColor;
    }

    @Override
    public final int getStrokeColorStyleable() {
        return R.styleable.ShapeView_shape_strokeColor;
    }

    @Override
    public final int getShadowOffsetYStyleable() {
        return R.styleable.ShapeView_shape_shadowOffsetY;
    }

    @Override
    public final int getTopLeftRadiusStyleable() {
        return R.styleable.ShapeView_shape_topLeftRadius;
    }

    @Override
    public final int getSolidColorStyleable() {
        return R.styleable.ShapeView_shape_solidColor;
    }

    @Override
    public final int getStrokeEndColorStyleable() {
        return R.styleable.ShapeView_shape_strokeEndColor;
    }

    @Override
    public final int getStrokeWidthStyleable() {
        return R.styleable.ShapeView_shape_strokeWidth;
    }

    @Override
    public final int getBottomRightRadiusStyleable() {
        return R.styleable.ShapeView_shape_bottomRightRadius;
    }

    @Override
    public final int getCenterXStyleable() {
        return R.styleable.ShapeView_shape_centerX;
    }

    @Override
    public final int getInnerRadiusRatioStyleable() {
        return R.styleable.ShapeView_shape_innerRadiusRatio;
    }

    @Override
    public final int getEndColorStyleable() {
        return R.styleable.ShapeView_shape_endColor;
    }

    @Override
    public final int getRadiusStyleable() {
        return R.styleable.ShapeView_shape_radius;
    }

    @Override
    public final int getStartColorStyleable() {
        return R.styleable.ShapeView_shape_startColor;
    }

    @Override
    public final int getWidthStyleable() {
        return R.styleable.ShapeView_shape_width;
    }

    @Override
    public final int getDashWidthStyleable() {
        return R.styleable.ShapeView_shape_dashWidth;
    }

    @Override
    public final int getStrokeStartColorStyleable() {
        return R.styleable.ShapeView_shape_strokeStartColor;
    }

    /**
     * gradientType, gradientRadius, angle, centerX and centerY are separate slots, with no
     * defaults applied here.
     */
    @Override
    public final int getGradientTypeStyleable() {
        return R.styleable.ShapeView_shape_gradientType;
    }

    @Override
    public final int getCenterColorStyleable() {
        return R.styleable.ShapeView_shape_centerColor;
    }

    /**
     * dashWidth and dashGap are read from their own slots, apart from strokeWidth.
     */
    @Override
    public final int getDashGapStyleable() {
        return R.styleable.ShapeView_shape_dashGap;
    }

    @Override
    public final int getShadowColorStyleable() {
        return R.styleable.ShapeView_shape_shadowColor;
    }

    /**
     * Stateless, so every instance returns the same values.
     */
    public ShapeViewStyleable() {
    }

    /**
     * The checked-state solid and stroke colors and the circle attribute follow the same
     * constant-return pattern as the rest.
     */
    @Override public final int getSolidCheckedColorStyleable() { return R.styleable.ShapeView_shape_solidCheckedColor; }
    @Override public final int getStrokeCheckedColorStyleable() { return R.styleable.ShapeView_shape_strokeCheckedColor; }
    @Override public final int getCircleStyleable() { return R.styleable.ShapeView_shape_circle; }
}
