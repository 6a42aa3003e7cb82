package app.core;

import com.hjq.shape.R;

/**
 * Styleable attribute indexes for ShapeView.
 */
public final class ShapeViewStyleable implements SlotSettings {

    /**
     * Each method returns an index into the ShapeView styleable array. Callers read the attribute
     * at that index from the obtained TypedArray.
     */
    @Override
    public final int bottomLeftRadiusAttr() {
        return R.styleable.ShapeView_shape_bottomLeftRadius;
    }

    /**
     * The pressed, disabled, focused and selected variants each have their own index, separate
     * from the plain stroke and solid colors.
     */
    @Override
    public final int strokePressedColorAttr() {
        return R.styleable.ShapeView_shape_strokePressedColor;
    }

    @Override
    public final int innerRadiusAttr() {
        return R.styleable.ShapeView_shape_innerRadius;
    }

    /**
     * The shadow offsets, size and color are four separate attributes, each with its own index.
     */
    @Override
    public final int shadowOffsetXAttr() {
        return R.styleable.ShapeView_shape_shadowOffsetX;
    }

    @Override
    public final int solidPressedColorAttr() {
        return R.styleable.ShapeView_shape_solidPressedColor;
    }

    @Override
    public final int angleAttr() {
        return R.styleable.ShapeView_shape_angle;
    }

    @Override
    public final int strokeDisabledColorAttr() {
        return R.styleable.ShapeView_shape_strokeDisabledColor;
    }

    @Override
    public final int solidFocusedColorAttr() {
        return R.styleable.ShapeView_shape_solidFocusedColor;
    }

    @Override
    public final int thicknessRatioAttr() {
        return R.styleable.ShapeView_shape_thicknessRatio;
    }

    @Override
    public final int shadowSizeAttr() {
        return R.styleable.ShapeView_shape_shadowSize;
    }

    /**
     * The gradient radius, type, angle and center values belong to the gradient attributes, not to
     * the stroke gradient colors.
     */
    @Override
    public final int gradientRadiusAttr() {
        return R.styleable.ShapeView_shape_gradientRadius;
    }

    @Override
    public final int heightAttr() {
        return R.styleable.ShapeView_shape_height;
    }

    @Override
    public final int strokeSelectedColorAttr() {
        return R.styleable.ShapeView_shape_strokeSelectedColor;
    }

    @Override
    public final int topRightRadiusAttr() {
        return R.styleable.ShapeView_shape_topRightRadius;
    }

    @Override
    public final int centerYAttr() {
        return R.styleable.ShapeView_shape_centerY;
    }

    @Override
    public final int strokeCenterColorAttr() {
        return R.styleable.ShapeView_shape_strokeCenterColor;
    }

    @Override
    public final int solidDisabledColorAttr() {
        return R.styleable.ShapeView_shape_solidDisabledColor;
    }

    @Override
    public final int solidSelectedColorAttr() {
        return R.styleable.ShapeView_shape_solidSelectedColor;
    }

    @Override
    public final int useLevelAttr() {
        return R.styleable.ShapeView_shape_useLevel;
    }

    @Override
    public final int thicknessAttr() {
        return R.styleable.ShapeView_shape_thickness;
    }

    /**
     * This attribute's name has no suffix, so the index is ShapeView_shape itself.
     */
    @Override
    public final int shapeAttr() {
        return R.styleable.ShapeView_shape;
    }

    @Override
    public final int strokeFocusedColorAttr() {
        return R.styleable.ShapeView_shape_strokeFocusedColor;
    }

    @Override
    public final int strokeColorAttr() {
        return R.styleable.ShapeView_shape_strokeColor;
    }

    @Override
    public final int shadowOffsetYAttr() {
        return R.styleable.ShapeView_shape_shadowOffsetY;
    }

    @Override
    public final int topLeftRadiusAttr() {
        return R.styleable.ShapeView_shape_topLeftRadius;
    }

    @Override
    public final int solidColorAttr() {
        return R.styleable.ShapeView_shape_solidColor;
    }

    /**
     * The stroke start, center and end colors are separate from the fill's startColor, centerColor
     * and endColor.
     */
    @Override
    public final int strokeEndColorAttr() {
        return R.styleable.ShapeView_shape_strokeEndColor;
    }

    @Override
    public final int strokeWidthAttr() {
        return R.styleable.ShapeView_shape_strokeWidth;
    }

    @Override
    public final int bottomRightRadiusAttr() {
        return R.styleable.ShapeView_shape_bottomRightRadius;
    }

    @Override
    public final int centerXAttr() {
        return R.styleable.ShapeView_shape_centerX;
    }

    @Override
    public final int innerRadiusRatioAttr() {
        return R.styleable.ShapeView_shape_innerRadiusRatio;
    }

    @Override
    public final int endColorAttr() {
        return R.styleable.ShapeView_shape_endColor;
    }

    @Override
    public final int radiusAttr() {
        return R.styleable.ShapeView_shape_radius;
    }

    @Override
    public final int startColorAttr() {
        return R.styleable.ShapeView_shape_startColor;
    }

    @Override
    public final int widthAttr() {
        return R.styleable.ShapeView_shape_width;
    }

    @Override
    public final int dashWidthAttr() {
        return R.styleable.ShapeView_shape_dashWidth;
    }

    @Override
    public final int strokeStartColorAttr() {
        return R.styleable.ShapeView_shape_strokeStartColor;
    }

    @Override
    public final int gradientTypeAttr() {
        return R.styleable.ShapeView_shape_gradientType;
    }

    @Override
    public final int centerColorAttr() {
        return R.styleable.ShapeView_shape_centerColor;
    }

    @Override
    public final int dashGapAttr() {
        return R.styleable.ShapeView_shape_dashGap;
    }

    @Override
    public final int shadowColorAttr() {
        return R.styleable.ShapeView_shape_shadowColor;
    }

    /**
     * Holds no state, so every instance returns the same indexes.
     */
    public ShapeViewStyleable() {
    }
}
