/*
 * Supplies the shape attribute indices for ShapeRecyclerView through the ShapeSlotSettings
 * getters, so code that reads shape attributes works with the RecyclerView's styleable set. Each
 * getter returns a constant from R.styleable. That constant is a position in a TypedArray obtained
 * with the ShapeRecyclerView attribute array, not an attribute resource id, so using it on a
 * TypedArray from another view's styleable reads the wrong slot. No getter computes anything;
 * adding an attribute means declaring it in the styleable and adding a matching getter here.
 */
package app.core;

import com.hjq.shape.R;

public final class ShapeAttrIndexProvider implements ShapeSlotSettings {
    /**
     * Corner radii: bottom-left here, with top-right, top-left and bottom-right below, each an
     * index for its own corner alongside the shared radius index.
     */
    @Override public final int getBottomLeftRadiusStyleable() { return R.styleable.ShapeRecyclerView_shape_bottomLeftRadius; }
    /**
     * Stroke colors come in pressed, disabled, selected, focused and checked variants, each with
     * its own index.
     */
    @Override public final int getStrokePressedColorStyleable() { return R.styleable.ShapeRecyclerView_shape_strokePressedColor; }
    @Override public final int getInnerRadiusStyleable() { return R.styleable.ShapeRecyclerView_shape_innerRadius; }
    /**
     * Shadow offsets, size and color each map to separate indices.
     */
    @Override public final int getShadowOffsetXStyleable() { return R.styleable.ShapeRecyclerView_shape_shadowOffsetX; }
    /**
     * Solid fill colors follow the same pressed, focused, disabled, selected and checked split as
     * the stroke colors.
     */
    @Override public final int getSolidPressedColorStyleable() { return R.styleable.ShapeRecyclerView_shape_solidPressedColor; }
    /**
     * Gradient-related attributes: angle, gradient radius and type, center x and y, and start,
     * center and end colors.
     */
    @Override public final int getAngleStyleable() { return R.styleable.ShapeRecyclerView_shape_angle; }
    @Override public final int getStrokeDisabledColorStyleable() { return R.styleable.ShapeRecyclerView_shape_strokeDisabledColor; }
    @Override public final int getSolidFocusedColorStyleable() { return R.styleable.ShapeRecyclerView_shape_solidFocusedColor; }
    /**
     * Ring geometry: thickness and inner radius, each in an absolute form and a ratio form.
     */
    @Override public final int getThicknessRatioStyleable() { return R.styleable.ShapeRecyclerView_shape_thicknessRatio; }
    @Override public final int getShadowSizeStyleable() { return R.styleable.ShapeRecyclerView_shape_shadowSize; }
    @Override public final int getGradientRadiusStyleable() { return R.styleable.ShapeRecyclerView_shape_gradientRadius; }
    @Override public final int getHeightStyleable() { return R.styleable.ShapeRecyclerView_shape_height; }
    @Override public final int getStrokeSelectedColorStyleable() { return R.styleable.ShapeRecyclerView_shape_strokeSelectedColor; }
    @Override public final int getTopRightRadiusStyleable() { return R.styleable.ShapeRecyclerView_shape_topRightRadius; }
    @Override public final int getCenterYStyleable() { return R.styleable.ShapeRecyclerView_shape_centerY; }
    @Override public final int getStrokeCenterColorStyleable() { return R.styleable.ShapeRecyclerView_shape_strokeCenterColor; }
    @Override public final int getSolidDisabledColorStyleable() { return R.styleable.ShapeRecyclerView_shape_solidDisabledColor; }
    @Override public final int getSolidSelectedColorStyleable() { return R.styleable.ShapeRecyclerView_shape_solidSelectedColor; }
    @Override public final int getUseLevelStyleable() { return R.styleable.ShapeRecyclerView_shape_useLevel; }
    @Override public final int getThicknessStyleable() { return R.styleable.ShapeRecyclerView_shape_thickness; }
    /**
     * Index of the plain shape attribute, the one without a suffix.
     */
    @Override public final int getShapeStyleable() { return R.styleable.ShapeRecyclerView_shape; }
    @Override public final int getStrokeFocusedColorStyleable() { return R.styleable.ShapeRecyclerView_shape_strokeFocusedColor; }
    @Override public final int getStrokeColorStyleable() { return R.styleable.ShapeRecyclerView_shape_strokeColor; }
    @Override public final int getShadowOffsetYStyleable() { return R.styleable.ShapeRecyclerView_shape_shadowOffsetY; }
    @Override public final int getTopLeftRadiusStyleable() { return R.styleable.ShapeRecyclerView_shape_topLeftRadius; }
    @Override public final int getSolidColorStyleable() { return R.styleable.ShapeRecyclerView_shape_solidColor; }
    /**
     * Stroke gradient colors (start, center, end) have indices separate from the fill gradient
     * colors.
     */
    @Override public final int getStrokeEndColorStyleable() { return R.styleable.ShapeRecyclerView_shape_strokeEndColor; }
    @Override public final int getStrokeWidthStyleable() { return R.styleable.ShapeRecyclerView_shape_strokeWidth; }
    @Override public final int getBottomRightRadiusStyleable() { return R.styleable.ShapeRecyclerView_shape_bottomRightRadius; }
    @Override public final int getCenterXStyleable() { return R.styleable.ShapeRecyclerView_shape_centerX; }
    @Override public final int getInnerRadiusRatioStyleable() { return R.styleable.ShapeRecyclerView_shape_innerRadiusRatio; }
    @Override public final int getEndColorStyleable() { return R.styleable.ShapeRecyclerView_shape_endColor; }
    @Override public final int getRadiusStyleable() { return R.styleable.ShapeRecyclerView_shape_radius; }
    @Override public final int getStartColorStyleable() { return R.styleable.ShapeRecyclerView_shape_startColor; }
    @Override public final int getWidthStyleable() { return R.styleable.ShapeRecyclerView_shape_width; }
    /**
     * Dash width and dash gap indices for dashed strokes.
     */
    @Override public final int getDashWidthStyleable() { return R.styleable.ShapeRecyclerView_shape_dashWidth; }
    @Override public final int getStrokeStartColorStyleable() { return R.styleable.ShapeRecyclerView_shape_strokeStartColor; }
    @Override public final int getGradientTypeStyleable() { return R.styleable.ShapeRecyclerView_shape_gradientType; }
    @Override public final int getCenterColorStyleable() { return R.styleable.ShapeRecyclerView_shape_centerColor; }
    @Override public final int getDashGapStyleable() { return R.styleable.ShapeRecyclerView_shape_dashGap; }
    @Override public final int getShadowColorStyleable() { return R.styleable.ShapeRecyclerView_shape_shadowColor; }

    /**
     * Checked-state colors and the circle attribute sit at the end, but they are plain R.styleable
     * lookups like the rest.
     */
    @Override public final int getSolidCheckedColorStyleable() { return R.styleable.ShapeRecyclerView_shape_solidCheckedColor; }
    @Override public final int getStrokeCheckedColorStyleable() { return R.styleable.ShapeRecyclerView_shape_strokeCheckedColor; }
    @Override public final int getCircleStyleable() { return R.styleable.ShapeRecyclerView_shape_circle; }
}
