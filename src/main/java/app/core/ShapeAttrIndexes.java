/*
 * Every getter returns a constant from the library's generated R class, so the class holds no
 * state and any instance gives the same answers; a caller asks a getter for a slot and then reads
 * that index from its array. The slots cover fill and stroke colors per state, gradient colors,
 * corner radii, inner radius and thickness, size, dashes and shadow.
 */
package app.core;

import com.hjq.shape.R;

/**
 * Maps each ShapeSlotSettings slot to its attribute in the ShapeLinearLayout styleable. Each value is
 * an index into that styleable's array, not a resource id. It is only valid against a TypedArray
 * obtained with R.styleable.ShapeLinearLayout. A getter pointing at the wrong attribute compiles
 * fine and silently reads another property.
 */
public final class ShapeAttrIndexes implements ShapeSlotSettings {

    /**
     * One of four corner radius indexes (bottomLeft, topRight, topLeft, bottomRight) beside the
     * single getRadiusStyleable index; each corner has its own attribute, so swapping two corner
     * getters would read the wrong corner's value.
     */
    @Override
    public final int getBottomLeftRadiusStyleable() {
        return R.styleable.ShapeLinearLayout_shape_bottomLeftRadius;
    }

    /**
     * Stroke colors come as a base strokeColor plus pressed, disabled, focused, selected and
     * checked variants; each state getter points at its own attribute, with no fallback between
     * them here.
     */
    @Override
    public final int getStrokePressedColorStyleable() {
        return R.styleable.ShapeLinearLayout_shape_strokePressedColor;
    }

    /**
     * innerRadius and innerRadiusRatio are two separate attributes, like thickness and
     * thicknessRatio; nothing here derives a ratio from an absolute value.
     */
    @Override
    public final int getInnerRadiusStyleable() {
        return R.styleable.ShapeLinearLayout_shape_innerRadius;
    }

    /**
     * Shadow settings use four indexes: offsetX, offsetY, size and color.
     */
    @Override
    public final int getShadowOffsetXStyleable() {
        return R.styleable.ShapeLinearLayout_shape_shadowOffsetX;
    }

    /**
     * Fill colors mirror the stroke set: solidColor plus pressed, disabled, focused, selected and
     * checked variants.
     */
    @Override
    public final int getSolidPressedColorStyleable() {
        return R.styleable.ShapeLinearLayout_shape_solidPressedColor;
    }

    @Override
    public final int getAngleStyleable() {
        return R.styleable.ShapeLinearLayout_shape_angle;
    }

    @Override
    public final int getStrokeDisabledColorStyleable() {
        return R.styleable.ShapeLinearLayout_shape_strokeDisabledColor;
    }

    @Override
    public final int getSolidFocusedColorStyleable() {
        return R.styleable.ShapeLinearLayout_shape_solidFocusedColor;
    }

    @Override
    public final int getThicknessRatioStyleable() {
        return R.styleable.ShapeLinearLayout_shape_thicknessRatio;
    }

    @Override
    public final int getShadowSizeStyleable() {
        return R.styleable.ShapeLinearLayout_shape_shadowSize;
    }

    /**
     * gradientRadius is its own attribute, distinct from the corner radius index returned by
     * getRadiusStyleable.
     */
    @Override
    public final int getGradientRadiusStyleable() {
        return R.styleable.ShapeLinearLayout_shape_gradientRadius;
    }

    /**
     * Height here and width further down are two independent attribute indexes.
     */
    @Override
    public final int getHeightStyleable() {
        return R.styleable.ShapeLinearLayout_shape_height;
    }

    @Override
    public final int getStrokeSelectedColorStyleable() {
        return R.styleable.ShapeLinearLayout_shape_strokeSelectedColor;
    }

    @Override
    public final int getTopRightRadiusStyleable() {
        return R.styleable.ShapeLinearLayout_shape_topRightRadius;
    }
    /**
     * centerY pairs with centerX further down as two separate attribute indexes.
     */
    @Override
    public final int getCenterYStyleable() {
        return R.styleable.ShapeLinearLayout_shape_centerY;
    }
    /**
     * The stroke gradient uses strokeStartColor, strokeCenterColor and strokeEndColor, kept apart
     * from the fill gradient's startColor, centerColor and endColor.
     */
    @Override
    public final int getStrokeCenterColorStyleable() {
        return R.styleable.ShapeLinearLayout_shape_strokeCenterColor;
    }

    @Override
    public final int getSolidDisabledColorStyleable() {
        return R.styleable.ShapeLinearLayout_shape_solidDisabledColor;
    }

    @Override
    public final int getSolidSelectedColorStyleable() {
        return R.styleable.ShapeLinearLayout_shape_solidSelectedColor;
    }

    @Override
    public final int getUseLevelStyleable() {
        return R.styleable.ShapeLinearLayout_shape_useLevel;
    }

    @Override
    public final int getThicknessStyleable() {
        return R.styleable.ShapeLinearLayout_shape_thickness;
    }

    /**
     * The only index whose attribute name stops at shape with no further suffix, so it is easy to
     * confuse with the prefix every other index shares.
     */
    @Override
    public final int getShapeStyleable() {
        return R.styleable.ShapeLinearLayout_shape;
    }

    @Override
    public final int getStrokeFocusedColorStyleable() {
        return R.styleable.ShapeLinearLayout_shape_strokeFocusedColor;
    }
    @Override
    public final int getStrokeColorStyleable() {
        return R.styleable.ShapeLinearLayout_shape_strokeColor;
    }

    @Override
    public final int getShadowOffsetYStyleable() {
        return R.styleable.ShapeLinearLayout_shape_shadowOffsetY;
    }

    @Override
    public final int getTopLeftRadiusStyleable() {
        return R.styleable.ShapeLinearLayout_shape_topLeftRadius;
    }

    @Override
    public final int getSolidColorStyleable() {
        return R.styleable.ShapeLinearLayout_shape_solidColor;
    }

    @Override
    public final int getStrokeEndColorStyleable() {
        return R.styleable.ShapeLinearLayout_shape_strokeEndColor;
    }

    @Override
    public final int getStrokeWidthStyleable() {
        return R.styleable.ShapeLinearLayout_shape_strokeWidth;
    }

    @Override
    public final int getBottomRightRadiusStyleable() {
        return R.styleable.ShapeLinearLayout_shape_bottomRightRadius;
    }
    @Override
    public final int getCenterXStyleable() {
        return R.styleable.ShapeLinearLayout_shape_centerX;
    }
    @Override
    public final int getInnerRadiusRatioStyleable() {
        return R.styleable.ShapeLinearLayout_shape_innerRadiusRatio;
    }


    @Override
    public final int getEndColorStyleable() {
        return R.styleable.ShapeLinearLayout_shape_endColor;
    }
    @Override
    public final int getRadiusStyleable() {
        return R.styleable.ShapeLinearLayout_shape_radius;
    }
    @Override
    public final int getStartColorStyleable() {
        return R.styleable.ShapeLinearLayout_shape_startColor;
    }

    @Override
    public final int getWidthStyleable() {
        return R.styleable.ShapeLinearLayout_shape_width;
    }

    /**
     * dashWidth and dashGap are separate indexes read from the same array.
     */
    @Override
    public final int getDashWidthStyleable() {
        return R.styleable.ShapeLinearLayout_shape_dashWidth;
    }

    @Override
    public final int getStrokeStartColorStyleable() {
        return R.styleable.ShapeLinearLayout_shape_strokeStartColor;
    }

    @Override
    public final int getGradientTypeStyleable() {
        return R.styleable.ShapeLinearLayout_shape_gradientType;
    }
    @Override
    public final int getCenterColorStyleable() {
        return R.styleable.ShapeLinearLayout_shape_centerColor;
    }

    @Override
    public final int getDashGapStyleable() {
        return R.styleable.ShapeLinearLayout_shape_dashGap;
    }

    @Override
    public final int getShadowColorStyleable() {
        return R.styleable.ShapeLinearLayout_shape_shadowColor;
    }


    /**
     * These three one-line overrides follow the same pattern as the rest: checked fill color,
     * checked stroke color and circle.
     */
    @Override public final int getSolidCheckedColorStyleable() { return R.styleable.ShapeLinearLayout_shape_solidCheckedColor; }
    @Override public final int getStrokeCheckedColorStyleable() { return R.styleable.ShapeLinearLayout_shape_strokeCheckedColor; }
    @Override public final int getCircleStyleable() { return R.styleable.ShapeLinearLayout_shape_circle; }
}
