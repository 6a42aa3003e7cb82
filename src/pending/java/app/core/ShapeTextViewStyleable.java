package app.core;

import com.hjq.shape.R;

/**
 * Styleable attribute indexes for ShapeTextView.
 */
public final class ShapeTextViewStyleable implements TextAttrProvider, SlotSettings {

    /**
     * Each method returns an index into the ShapeTextView styleable array. These indexes cannot be
     * swapped with the ShapeView ones even where the attribute names match.
     */
    @Override
    public final int bottomLeftRadiusAttr() {
        return R.styleable.ShapeTextView_shape_bottomLeftRadius;
    }

    @Override
    public final int strokePressedColorAttr() {
        return R.styleable.ShapeTextView_shape_strokePressedColor;
    }

    @Override
    public final int innerRadiusAttr() {
        return R.styleable.ShapeTextView_shape_innerRadius;
    }

    /**
     * The text focused, pressed, disabled and selected colors are text-only attributes, separate
     * from the solid and stroke state colors.
     */
    @Override
    public final int textFocusedColorAttr() {
        return R.styleable.ShapeTextView_shape_textFocusedColor;
    }

    @Override
    public final int shadowOffsetXAttr() {
        return R.styleable.ShapeTextView_shape_shadowOffsetX;
    }

    @Override
    public final int solidPressedColorAttr() {
        return R.styleable.ShapeTextView_shape_solidPressedColor;
    }

    @Override
    public final int angleAttr() {
        return R.styleable.ShapeTextView_shape_angle;
    }

    @Override
    public final int textPressedColorAttr() {
        return R.styleable.ShapeTextView_shape_textPressedColor;
    }

    @Override
    public final int strokeDisabledColorAttr() {
        return R.styleable.ShapeTextView_shape_strokeDisabledColor;
    }

    @Override
    public final int textDisabledColorAttr() {
        return R.styleable.ShapeTextView_shape_textDisabledColor;
    }

    @Override
    public final int solidFocusedColorAttr() {
        return R.styleable.ShapeTextView_shape_solidFocusedColor;
    }

    @Override
    public final int thicknessRatioAttr() {
        return R.styleable.ShapeTextView_shape_thicknessRatio;
    }

    @Override
    public final int shadowSizeAttr() {
        return R.styleable.ShapeTextView_shape_shadowSize;
    }

    @Override
    public final int gradientRadiusAttr() {
        return R.styleable.ShapeTextView_shape_gradientRadius;
    }

    @Override
    public final int heightAttr() {
        return R.styleable.ShapeTextView_shape_height;
    }

    @Override
    public final int strokeSelectedColorAttr() {
        return R.styleable.ShapeTextView_shape_strokeSelectedColor;
    }

    /**
     * The text start, center and end colors and the gradient orientation apply to the text, not to
     * the background gradient.
     */
    @Override
    public final int textStartColorAttr() {
        return R.styleable.ShapeTextView_shape_textStartColor;
    }

    @Override
    public final int topRightRadiusAttr() {
        return R.styleable.ShapeTextView_shape_topRightRadius;
    }

    @Override
    public final int textSelectedColorAttr() {
        return R.styleable.ShapeTextView_shape_textSelectedColor;
    }

    @Override
    public final int centerYAttr() {
        return R.styleable.ShapeTextView_shape_centerY;
    }

    @Override
    public final int strokeCenterColorAttr() {
        return R.styleable.ShapeTextView_shape_strokeCenterColor;
    }

    /**
     * The text stroke size and color are separate from the shape's strokeWidth and strokeColor.
     */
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
    public final int solidDisabledColorAttr() {
        return R.styleable.ShapeTextView_shape_solidDisabledColor;
    }

    @Override
    public final int solidSelectedColorAttr() {
        return R.styleable.ShapeTextView_shape_solidSelectedColor;
    }

    @Override
    public final int useLevelAttr() {
        return R.styleable.ShapeTextView_shape_useLevel;
    }

    @Override
    public final int thicknessAttr() {
        return R.styleable.ShapeTextView_shape_thickness;
    }

    /**
     * This attribute's name has no suffix, so the index is ShapeTextView_shape itself.
     */
    @Override
    public final int shapeAttr() {
        return R.styleable.ShapeTextView_shape;
    }

    @Override
    public final int strokeFocusedColorAttr() {
        return R.styleable.ShapeTextView_shape_strokeFocusedColor;
    }

    @Override
    public final int strokeColorAttr() {
        return R.styleable.ShapeTextView_shape_strokeColor;
    }

    @Override
    public final int shadowOffsetYAttr() {
        return R.styleable.ShapeTextView_shape_shadowOffsetY;
    }

    @Override
    public final int topLeftRadiusAttr() {
        return R.styleable.ShapeTextView_shape_topLeftRadius;
    }

    @Override
    public final int solidColorAttr() {
        return R.styleable.ShapeTextView_shape_solidColor;
    }

    @Override
    public final int strokeEndColorAttr() {
        return R.styleable.ShapeTextView_shape_strokeEndColor;
    }

    @Override
    public final int strokeWidthAttr() {
        return R.styleable.ShapeTextView_shape_strokeWidth;
    }

    @Override
    public final int bottomRightRadiusAttr() {
        return R.styleable.ShapeTextView_shape_bottomRightRadius;
    }

    /**
     * The plain text color index, used apart from the state and gradient text colors.
     */
    @Override
    public final int textColorAttr() {
        return R.styleable.ShapeTextView_shape_textColor;
    }

    @Override
    public final int centerXAttr() {
        return R.styleable.ShapeTextView_shape_centerX;
    }

    @Override
    public final int innerRadiusRatioAttr() {
        return R.styleable.ShapeTextView_shape_innerRadiusRatio;
    }

    @Override
    public final int textStrokeColorAttr() {
        return R.styleable.ShapeTextView_shape_textStrokeColor;
    }

    @Override
    public final int endColorAttr() {
        return R.styleable.ShapeTextView_shape_endColor;
    }

    @Override
    public final int radiusAttr() {
        return R.styleable.ShapeTextView_shape_radius;
    }

    @Override
    public final int startColorAttr() {
        return R.styleable.ShapeTextView_shape_startColor;
    }

    @Override
    public final int widthAttr() {
        return R.styleable.ShapeTextView_shape_width;
    }

    @Override
    public final int dashWidthAttr() {
        return R.styleable.ShapeTextView_shape_dashWidth;
    }

    @Override
    public final int strokeStartColorAttr() {
        return R.styleable.ShapeTextView_shape_strokeStartColor;
    }

    @Override
    public final int textCenterColorAttr() {
        return R.styleable.ShapeTextView_shape_textCenterColor;
    }

    @Override
    public final int gradientTypeAttr() {
        return R.styleable.ShapeTextView_shape_gradientType;
    }

    @Override
    public final int centerColorAttr() {
        return R.styleable.ShapeTextView_shape_centerColor;
    }

    @Override
    public final int dashGapAttr() {
        return R.styleable.ShapeTextView_shape_dashGap;
    }

    @Override
    public final int shadowColorAttr() {
        return R.styleable.ShapeTextView_shape_shadowColor;
    }

    /**
     * Holds no state, so every instance returns the same indexes.
     */
    public ShapeTextViewStyleable() {
    }
}
