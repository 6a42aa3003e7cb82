/*
 * Supplies ShapeTextView's attribute positions to the shape and text readers: each getter returns
 * one fixed R.styleable.ShapeTextView_* constant, with no state and no logic. A caller holding a
 * TypedArray obtained for the ShapeTextView attribute set uses these positions to read corner,
 * stroke, solid, gradient, shadow and text settings. Compared with ShapeViewStyleable, the
 * text*Attr methods are extra here, so this class serves both the shape side and the text side.
 */
package app.core;

import com.hjq.shape.R;

/**
 * Styleable attribute indexes for ShapeTextView.
 */
public final class ShapeTextViewStyleable implements TextAttrProvider, ShapeSlotSettings {

    /**
     * The returned value is a position in the ShapeTextView attribute array, not a resource id;
     * used with a TypedArray from another styleable, such as ShapeView, it reads the wrong slot.
     */
    @Override
    public final int getBottomLeftRadiusStyleable() {
        return R.styleable.ShapeTextView_shape_bottomLeftRadius;
    }

    @Override
    public final int getStrokePressedColorStyleable() {
        return R.styleable.ShapeTextView_shape_strokePressedColor;
    }

    @Override
    public final int getInnerRadiusStyleable() {
        return R.styleable.ShapeTextView_shape_innerRadius;
    }

    /**
     * The text*Attr methods share one index space with the get*Styleable methods, because both
     * come from the single ShapeTextView array.
     */
    @Override
    public final int textFocusedColorAttr() {
        return R.styleable.ShapeTextView_shape_textFocusedColor;
    }

    @Override
    public final int getShadowOffsetXStyleable() {
        return R.styleable.ShapeTextView_shape_shadowOffsetX;
    }

    /**
     * Solid colors have one getter per state (pressed, focused, disabled, selected and checked),
     * beside the getter for the plain solid color.
     */
    @Override
    public final int getSolidPressedColorStyleable() {
        return R.styleable.ShapeTextView_shape_solidPressedColor;
    }

    @Override
    public final int getAngleStyleable() {
        return R.styleable.ShapeTextView_shape_angle;
    }

    @Override
    public final int textPressedColorAttr() {
        return R.styleable.ShapeTextView_shape_textPressedColor;
    }

    /**
     * Stroke colors follow the same per-state layout as solid colors, and strokeStart,
     * strokeCenter and strokeEnd form a separate three-color set.
     */
    @Override
    public final int getStrokeDisabledColorStyleable() {
        return R.styleable.ShapeTextView_shape_strokeDisabledColor;
    }

    /**
     * Text colors repeat the per-state pattern of solid and stroke, each state with its own
     * attribute in the ShapeTextView array.
     */
    @Override
    public final int textDisabledColorAttr() {
        return R.styleable.ShapeTextView_shape_textDisabledColor;
    }

    @Override
    public final int getSolidFocusedColorStyleable() {
        return R.styleable.ShapeTextView_shape_solidFocusedColor;
    }

    @Override
    public final int getThicknessRatioStyleable() {
        return R.styleable.ShapeTextView_shape_thicknessRatio;
    }

    /**
     * Shadow size, shadow color and both offsets each come from their own slot.
     */
    @Override
    public final int getShadowSizeStyleable() {
        return R.styleable.ShapeTextView_shape_shadowSize;
    }

    @Override
    public final int getGradientRadiusStyleable() {
        return R.styleable.ShapeTextView_shape_gradientRadius;
    }

    @Override
    public final int getHeightStyleable() {
        return R.styleable.ShapeTextView_shape_height;
    }

    @Override
    public final int getStrokeSelectedColorStyleable() {
        return R.styleable.ShapeTextView_shape_strokeSelectedColor;
    }

    /**
     * textStartColor, textCenterColor, textEndColor and textGradientOrientation are four
     * attributes kept apart from the shape's own start, center and end colors.
     */
    @Override
    public final int textStartColorAttr() {
        return R.styleable.ShapeTextView_shape_textStartColor;
    }

    /**
     * The four per-corner radii sit beside the single radius, each in its own slot; nothing in
     * this class merges them.
     */
    @Override
    public final int getTopRightRadiusStyleable() {
        return R.styleable.ShapeTextView_shape_topRightRadius;
    }

    @Override
    public final int textSelectedColorAttr() {
        return R.styleable.ShapeTextView_shape_textSelectedColor;
    }

    @Override
    public final int getCenterYStyleable() {
        return R.styleable.ShapeTextView_shape_centerY;
    }

    @Override
    public final int getStrokeCenterColorStyleable() {
        return R.styleable.ShapeTextView_shape_strokeCenterColor;
    }

    @Override
    public final int textStrokeSizeAttr() {
        return R.styleable.ShapeTextView_shape_textStrokeSize;
    }

    @Override
    public final int textEndColorAttr() {
        return R.styleable.ShapeTextView_shape_textEndColor;
    }

    @Override
    public final int textGradientOrientationAttr() {
        return R.styleable.ShapeTextView_shape_textGradientOrientation;
    }

    @Override
    public final int getSolidDisabledColorStyleable() {
        return R.styleable.ShapeTextView_shape_solidDisabledColor;
    }

    @Override
    public final int getSolidSelectedColorStyleable() {
        return R.styleable.ShapeTextView_shape_solidSelectedColor;
    }

    /**
     * useLevel, thickness, thicknessRatio, innerRadius and innerRadiusRatio each map to their own
     * slot, and this class applies no defaults or conversion to any of them.
     */
    @Override
    public final int getUseLevelStyleable() {
        return R.styleable.ShapeTextView_shape_useLevel;
    }

    @Override
    public final int getThicknessStyleable() {
        return R.styleable.ShapeTextView_shape_thickness;
    }

    /**
     * Returns the index of the attribute named shape itself, the only one here without a shape_
     * suffix.
     */
    @Override
    public final int getShapeStyleable() {
        return R.styleable.ShapeTextView_shape;
    }

    @Override
    public final int getStrokeFocusedColorStyleable() {
        return R.styleable.ShapeTextView_shape_strokeFocusedColor;
    }

    @Override
    public final int getStrokeColorStyleable() {
        return R.styleable.ShapeTextView_shape_strokeColor;
    }

    @Override
    public final int getShadowOffsetYStyleable() {
        return R.styleable.ShapeTextView_shape_shadowOffsetY;
    }

    @Override
    public final int getTopLeftRadiusStyleable() {
        return R.styleable.ShapeTextView_shape_topLeftRadius;
    }

    @Override
    public final int getSolidColorStyleable() {
        return R.styleable.ShapeTextView_shape_solidColor;
    }

    @Override
    public final int getStrokeEndColorStyleable() {
        return R.styleable.ShapeTextView_shape_strokeEndColor;
    }

    @Override
    public final int getStrokeWidthStyleable() {
        return R.styleable.ShapeTextView_shape_strokeWidth;
    }

    @Override
    public final int getBottomRightRadiusStyleable() {
        return R.styleable.ShapeTextView_shape_bottomRightRadius;
    }

    @Override
    public final int textColorAttr() {
        return R.styleable.ShapeTextView_shape_textColor;
    }

    @Override
    public final int getCenterXStyleable() {
        return R.styleable.ShapeTextView_shape_centerX;
    }

    @Override
    public final int getInnerRadiusRatioStyleable() {
        return R.styleable.ShapeTextView_shape_innerRadiusRatio;
    }

    @Override
    public final int textStrokeColorAttr() {
        return R.styleable.ShapeTextView_shape_textStrokeColor;
    }

    @Override
    public final int getEndColorStyleable() {
        return R.styleable.ShapeTextView_shape_endColor;
    }

    @Override
    public final int getRadiusStyleable() {
        return R.styleable.ShapeTextView_shape_radius;
    }

    @Override
    public final int getStartColorStyleable() {
        return R.styleable.ShapeTextView_shape_startColor;
    }

    @Override
    public final int getWidthStyleable() {
        return R.styleable.ShapeTextView_shape_width;
    }

    /**
     * dashWidth and dashGap are read from their own slots, separately from strokeWidth.
     */
    @Override
    public final int getDashWidthStyleable() {
        return R.styleable.ShapeTextView_shape_dashWidth;
    }

    @Override
    public final int getStrokeStartColorStyleable() {
        return R.styleable.ShapeTextView_shape_strokeStartColor;
    }

    @Override
    public final int textCenterColorAttr() {
        return R.styleable.ShapeTextView_shape_textCenterColor;
    }

    @Override
    public final int getGradientTypeStyleable() {
        return R.styleable.ShapeTextView_shape_gradientType;
    }

    @Override
    public final int getCenterColorStyleable() {
        return R.styleable.ShapeTextView_shape_centerColor;
    }

    @Override
    public final int getDashGapStyleable() {
        return R.styleable.ShapeTextView_shape_dashGap;
    }

    @Override
    public final int getShadowColorStyleable() {
        return R.styleable.ShapeTextView_shape_shadowColor;
    }

    /**
     * Holds no fields, so every instance returns identical values.
     */
    public ShapeTextViewStyleable() {
    }

    /**
     * The checked-state solid and stroke colors and the circle attribute follow the same
     * constant-return pattern as every other getter.
     */
    @Override public final int getSolidCheckedColorStyleable() { return R.styleable.ShapeTextView_shape_solidCheckedColor; }
    @Override public final int getStrokeCheckedColorStyleable() { return R.styleable.ShapeTextView_shape_strokeCheckedColor; }
    @Override public final int getCircleStyleable() { return R.styleable.ShapeTextView_shape_circle; }
}
