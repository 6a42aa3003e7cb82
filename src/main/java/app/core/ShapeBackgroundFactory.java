/*
 * Turns styled shape attributes into a view background. The constructor copies every value it
 * needs out of the TypedArray into fields, and nothing reads the array after it returns.
 * applyBackground reuses the view's current ShapeDrawable where it can and calls applyTo to push
 * the shared geometry, gradient, stroke and shadow values into it. It then adds one extra
 * ShapeDrawable for each state whose fill or stroke color is set. applyTo on its own only
 * configures the drawable it is given and never touches the view.
 */
package app.core;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.hjq.shape.drawable.ShapeGradientOrientation;

import java.util.HashMap;

/**
 * Reads shape attributes once from a TypedArray through the slot indices in ShapeSlotSettings and sets
 * the view background. The result is either a single ShapeDrawable or a StateDrawableList. A
 * per-state color field is null when its attribute is absent, and then that state gets no drawable
 * of its own.
 */
public final class ShapeBackgroundFactory {

    /**
     * Read by applyBackground, which reuses its current background and replaces it.
     */
    public final View view;
    public final int shapeType;
    public final int width;
    public final int height;
    /**
     * Base fill. It stays Color.TRANSPARENT when unset, and applyBackground then treats the fill
     * as not configured.
     */
    public int solidColor;
    /**
     * A null per-state override means the attribute was absent. That is distinct from an explicit
     * transparent color, which still produces a drawable for the state.
     */
    public Integer pressedSolidColor;
    public Integer checkedSolidColor;
    public Integer disabledSolidColor;
    public Integer selectedSolidColor;
    public Integer focusedSolidColor;
    /**
     * Whole-pixel corner radii. Each one defaults to the shared radius attribute when its own
     * attribute is missing.
     */
    public final float topLeftRadius;
    public final float topRightRadius;
    public final float bottomLeftRadius;
    public final float bottomRightRadius;
    public final boolean isCircle;
    public final int strokeWidth;
    /**
     * Truncated to an int. Only multiples of 45 after taking the remainder by 360 change the
     * gradient orientation in applyTo.
     */
    public final int gradientAngle;
    public final int gradientType;
    public final float centerX;
    public final float centerY;
    /**
     * A pixel count copied into the drawable's gradientRadius. It defaults to the corner radius,
     * not to a fraction.
     */
    public final int gradientRadius;
    /**
     * Single stroke color, used when neither a per-state stroke color nor stroke gradient colors
     * apply. Color.TRANSPARENT counts as no stroke.
     */
    public final int strokeGradientColor;
    public Integer pressedStrokeColor;
    public Integer checkedStrokeColor;
    public Integer disabledStrokeColor;
    public Integer selectedStrokeColor;
    public Integer focusedStrokeColor;
    public final int dashWidth;
    public final int dashGap;
    /**
     * innerRadius and thickness default to -1, and the two ratios default to 3 and 9. All four are
     * copied into the drawable state unchanged.
     */
    public final int innerRadius;
    public final float innerRadiusRatio;
    public final int thickness;
    public final float thicknessRatio;
    public final int shadowColor;
    /**
     * Any value above zero makes applyBackground switch the view to a software layer.
     */
    public final int shadowRadius;
    public final int shadowOffsetX;
    public final int shadowOffsetY;
    /**
     * Holds two or three colors only when both start and end colors are set, and is null
     * otherwise. When present, it wins over solidColor as the default fill.
     */
    public int[] gradientColors;
    /**
     * Follows the same rule for the stroke. When set, it replaces strokeGradientColor in the
     * default stroke.
     */
    public int[] strokeGradientColors;

    /**
     * Reads each attribute through its slot index. An absent attribute falls back to the default
     * passed to its getter, and per-state colors are read only when hasValue reports them.
     */
    public ShapeBackgroundFactory(View view, TypedArray typedArray, ShapeSlotSettings slots) {
        this.view = view;
        this.shapeType = typedArray.getInt(slots.getShapeStyleable(), 0);
        // -1 when absent, the same value getShapeDrawable gives a new drawable.
        this.width = typedArray.getDimensionPixelSize(slots.getWidthStyleable(), -1);
        this.height = typedArray.getDimensionPixelSize(slots.getHeightStyleable(), -1);
        this.solidColor = typedArray.getColor(slots.getSolidColorStyleable(), Color.TRANSPARENT);

        // The hasValue guard leaves the field null for an absent attribute instead of making it
        // Color.TRANSPARENT, which would still create a pressed drawable.
        if (typedArray.hasValue(slots.getSolidPressedColorStyleable())) {
            this.pressedSolidColor = typedArray.getColor(slots.getSolidPressedColorStyleable(), Color.TRANSPARENT);
        }

        // The focused slot is looked up only when its index is positive. Slot settings can
        // therefore return 0 or a negative index to leave focused colors unset.
        if (slots.getSolidFocusedColorStyleable() > 0 && typedArray.hasValue(slots.getSolidFocusedColorStyleable())) {
            this.focusedSolidColor = typedArray.getColor(slots.getSolidFocusedColorStyleable(), Color.TRANSPARENT);
        }

        if (typedArray.hasValue(slots.getSolidSelectedColorStyleable())) {
            this.selectedSolidColor = typedArray.getColor(slots.getSolidSelectedColorStyleable(), Color.TRANSPARENT);
        }

        if (typedArray.hasValue(slots.getSolidCheckedColorStyleable())) {
            this.checkedSolidColor = typedArray.getColor(slots.getSolidCheckedColorStyleable(), Color.TRANSPARENT);
        }

        if (typedArray.hasValue(slots.getSolidDisabledColorStyleable())) {
            this.disabledSolidColor = typedArray.getColor(slots.getSolidDisabledColorStyleable(), Color.TRANSPARENT);
        }

        // Shared fallback for the four corners and for gradientRadius. For example, radius 8px
        // with only topLeft set to 16px gives corners of 16, 8, 8 and 8.
        final int radius = typedArray.getDimensionPixelSize(slots.getRadiusStyleable(), 0);
        this.topLeftRadius = typedArray.getDimensionPixelSize(slots.getTopLeftRadiusStyleable(), radius);
        this.topRightRadius = typedArray.getDimensionPixelSize(slots.getTopRightRadiusStyleable(), radius);
        this.bottomLeftRadius = typedArray.getDimensionPixelSize(slots.getBottomLeftRadiusStyleable(), radius);
        this.bottomRightRadius = typedArray.getDimensionPixelSize(slots.getBottomRightRadiusStyleable(), radius);

        // A gradient needs both ends, so a center color alone, or a start without an end, leaves
        // gradientColors null. Start, center and end give a three-stop array; otherwise there are
        // two stops.
        if (typedArray.hasValue(slots.getStartColorStyleable()) && typedArray.hasValue(slots.getEndColorStyleable())) {
            if (typedArray.hasValue(slots.getCenterColorStyleable())) {
                this.gradientColors = new int[]{
                        typedArray.getColor(slots.getStartColorStyleable(), Color.TRANSPARENT),
                        typedArray.getColor(slots.getCenterColorStyleable(), Color.TRANSPARENT),
                        typedArray.getColor(slots.getEndColorStyleable(), Color.TRANSPARENT)
                };
            } else {
                this.gradientColors = new int[]{
                        typedArray.getColor(slots.getStartColorStyleable(), Color.TRANSPARENT),
                        typedArray.getColor(slots.getEndColorStyleable(), Color.TRANSPARENT)
                };
            }
        }

        // Same two-or-three color rule for the stroke gradient, built from the stroke start,
        // center and end slots.
        if (typedArray.hasValue(slots.getStrokeStartColorStyleable()) && typedArray.hasValue(slots.getStrokeEndColorStyleable())) {
            if (typedArray.hasValue(slots.getStrokeCenterColorStyleable())) {
                this.strokeGradientColors = new int[]{
                        typedArray.getColor(slots.getStrokeStartColorStyleable(), Color.TRANSPARENT),
                        typedArray.getColor(slots.getStrokeCenterColorStyleable(), Color.TRANSPARENT),
                        typedArray.getColor(slots.getStrokeEndColorStyleable(), Color.TRANSPARENT)
                };
            } else {
                this.strokeGradientColors = new int[]{
                        typedArray.getColor(slots.getStrokeStartColorStyleable(), Color.TRANSPARENT),
                        typedArray.getColor(slots.getStrokeEndColorStyleable(), Color.TRANSPARENT)
                };
            }
        }

        this.isCircle = typedArray.getBoolean(slots.getCircleStyleable(), false);
        // Read as a float and then cast, so 44.9 becomes 44, which matches no orientation case in
        // applyTo.
        this.gradientAngle = (int) typedArray.getFloat(slots.getAngleStyleable(), 0);
        this.gradientType = typedArray.getInt(slots.getGradientTypeStyleable(), 0);
        // Defaults to 0.5 on both axes, the same as a new drawable from getShapeDrawable.
        this.centerX = typedArray.getFloat(slots.getCenterXStyleable(), 0.5f);
        this.centerY = typedArray.getFloat(slots.getCenterYStyleable(), 0.5f);
        this.gradientRadius = typedArray.getDimensionPixelSize(slots.getGradientRadiusStyleable(), radius);
        this.strokeGradientColor = typedArray.getColor(slots.getStrokeColorStyleable(), Color.TRANSPARENT);

        if (typedArray.hasValue(slots.getStrokePressedColorStyleable())) {
            this.pressedStrokeColor = typedArray.getColor(slots.getStrokePressedColorStyleable(), Color.TRANSPARENT);
        }

        if (slots.getStrokeFocusedColorStyleable() > 0 && typedArray.hasValue(slots.getStrokeFocusedColorStyleable())) {
            this.focusedStrokeColor = typedArray.getColor(slots.getStrokeFocusedColorStyleable(), Color.TRANSPARENT);
        }

        if (typedArray.hasValue(slots.getStrokeSelectedColorStyleable())) {
            this.selectedStrokeColor = typedArray.getColor(slots.getStrokeSelectedColorStyleable(), Color.TRANSPARENT);
        }

        if (typedArray.hasValue(slots.getStrokeCheckedColorStyleable())) {
            this.checkedStrokeColor = typedArray.getColor(slots.getStrokeCheckedColorStyleable(), Color.TRANSPARENT);
        }

        if (typedArray.hasValue(slots.getStrokeDisabledColorStyleable())) {
            this.disabledStrokeColor = typedArray.getColor(slots.getStrokeDisabledColorStyleable(), Color.TRANSPARENT);
        }

        this.strokeWidth = typedArray.getDimensionPixelSize(slots.getStrokeWidthStyleable(), 0);
        this.dashWidth = typedArray.getDimensionPixelSize(slots.getDashWidthStyleable(), 0);
        this.dashGap = typedArray.getDimensionPixelSize(slots.getDashGapStyleable(), 0);
        // getDimensionPixelOffset truncates and keeps the sign. getDimensionPixelSize instead
        // rounds and makes any nonzero size at least one pixel. The absent default here is -1.
        this.innerRadius = typedArray.getDimensionPixelOffset(slots.getInnerRadiusStyleable(), -1);
        this.innerRadiusRatio = typedArray.getFloat(slots.getInnerRadiusRatioStyleable(), 3f);
        this.thickness = typedArray.getDimensionPixelOffset(slots.getThicknessStyleable(), -1);
        this.thicknessRatio = typedArray.getFloat(slots.getThicknessRatioStyleable(), 9f);

        // The shadow size attribute feeds shadowRadius. The offsets below use
        // getDimensionPixelOffset so that negative offsets keep their sign.
        this.shadowRadius = typedArray.getDimensionPixelSize(slots.getShadowSizeStyleable(), 0);
        this.shadowColor = typedArray.getColor(slots.getShadowColorStyleable(), 0x10000000);
        this.shadowOffsetX = typedArray.getDimensionPixelOffset(slots.getShadowOffsetXStyleable(), 0);
        this.shadowOffsetY = typedArray.getDimensionPixelOffset(slots.getShadowOffsetYStyleable(), 0);
    }

    /**
     * Returns the given drawable itself when it is already a ShapeDrawable, so applyTo then edits
     * the view's existing background in place.
     */
    public static ShapeDrawable getShapeDrawable(Drawable drawable) {
        if (drawable instanceof ShapeDrawable) {
            return (ShapeDrawable) drawable;
        }
        // Anything else, including null, yields a new ShapeDrawable. Its defaults are width,
        // height and strokeWidth -1, center and gradient radius 0.5, top-to-bottom orientation,
        // and shape and gradient type 0.
        final ShapeState shapeState = new ShapeState();
        shapeState.shape = 0;
        shapeState.gradientType = 0;
        shapeState.gradientOrientation = ShapeGradientOrientation.TOP_BOTTOM;
        shapeState.strokeWidth = -1;
        shapeState.width = -1;
        shapeState.height = -1;
        shapeState.centerX = 0.5f;
        shapeState.centerY = 0.5f;
        shapeState.gradientRadius = 0.5f;
        return new ShapeDrawable(shapeState);
    }

    /**
     * Copies every stored attribute into the drawable's state, then picks fill and stroke colors.
     * Geometry and shadow changes set pathDirty, while circle, stroke and gradient changes set
     * gradientDirty; each is followed by invalidateSelf, so a new property should use the flag for
     * the part it affects.
     */
    public final void applyTo(ShapeDrawable drawable,
                              Integer solidColor,
                              Integer strokeColor) {

        // Clears any gradient shader left on a reused drawable before its state is changed.
        drawable.gradientShader = null;

        ShapeState shapeState = drawable.state;
        shapeState.shape = shapeType;
        shapeState.computeOpacity();
        drawable.pathDirty = true;
        drawable.invalidateSelf();

        ShapeState sizeState = drawable.state;
        sizeState.width = width;
        sizeState.height = height;
        drawable.pathDirty = true;
        drawable.invalidateSelf();

        // Equal corners collapse to one radius and clear radiusArray, and a negative shared radius
        // is stored as 0. For example, 8, 8, 8, 8 gives radius 8, while top 8 with bottom 0 gives
        // {8, 8, 8, 8, 0, 0, 0, 0}.
        if (topLeftRadius == topRightRadius
                && (topLeftRadius == bottomLeftRadius)
                && (topLeftRadius == bottomRightRadius)) {
            ShapeState radiusState = drawable.state;
            radiusState.radius = topLeftRadius < 0 ? 0 : topLeftRadius;
            radiusState.radiusArray = null;
            drawable.pathDirty = true;
            drawable.invalidateSelf();
        } else {
            // Corner pairs in order: top-left, top-right, bottom-right, bottom-left
            drawable.state.radiusArray = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
            drawable.pathDirty = true;
            drawable.invalidateSelf();
        }

        drawable.state.isCircle = isCircle;
        drawable.gradientDirty = true;
        drawable.invalidateSelf();

        ShapeState strokeState = drawable.state;
        strokeState.strokeWidth = strokeWidth;
        strokeState.computeOpacity();
        drawable.strokePaint.setStrokeWidth(strokeWidth);
        drawable.gradientDirty = true;
        drawable.invalidateSelf();

        drawable.setStrokeDash(dashWidth, dashGap);

        // Only exact multiples of 45 match a case: 0 is left-right, 90 bottom-top, 180 right-left
        // and 270 top-bottom, so 450 gives 90 and BOTTOM_TOP. Values such as 30, or -90 (Java's
        // remainder keeps the sign), hit the default and leave the drawable's existing
        // orientation, which is TOP_BOTTOM on a new one.
        switch (gradientAngle % 360) {
            case 0: {
                drawable.setGradientOrientation(ShapeGradientOrientation.LEFT_RIGHT);
                break;
            }
            case 45: {
                drawable.setGradientOrientation(ShapeGradientOrientation.BL_TR);
                break;
            }
            case 90: {
                drawable.setGradientOrientation(ShapeGradientOrientation.BOTTOM_TOP);
                break;
            }
            case 135: {
                drawable.setGradientOrientation(ShapeGradientOrientation.BR_TL);
                break;
            }
            case 180: {
                drawable.setGradientOrientation(ShapeGradientOrientation.RIGHT_LEFT);
                break;
            }
            case 225: {
                drawable.setGradientOrientation(ShapeGradientOrientation.TR_BL);
                break;
            }
            case 270: {
                drawable.setGradientOrientation(ShapeGradientOrientation.TOP_BOTTOM);
                break;
            }
            case 315: {
                drawable.setGradientOrientation(ShapeGradientOrientation.TL_BR);
                break;
            }
            default: {
                break;
            }
        }
        drawable.state.gradientType = gradientType;
        drawable.gradientDirty = true;
        drawable.invalidateSelf();

        // The int pixel radius replaces the 0.5 that getShapeDrawable stores in a new drawable.
        drawable.state.gradientRadius = gradientRadius;
        drawable.gradientDirty = true;
        drawable.invalidateSelf();

        ShapeState centerState = drawable.state;
        centerState.centerX = centerX;
        centerState.centerY = centerY;
        drawable.gradientDirty = true;
        drawable.invalidateSelf();

        drawable.state.innerRadiusRatio = innerRadiusRatio;
        drawable.gradientDirty = true;
        drawable.invalidateSelf();

        drawable.state.innerRadius = innerRadius;
        drawable.gradientDirty = true;
        drawable.invalidateSelf();

        drawable.state.thicknessRatio = thicknessRatio;
        drawable.gradientDirty = true;
        drawable.invalidateSelf();

        drawable.state.thickness = thickness;
        drawable.gradientDirty = true;
        drawable.invalidateSelf();

        drawable.state.shadowRadius = shadowRadius;
        drawable.pathDirty = true;
        drawable.invalidateSelf();

        drawable.state.shadowColor = shadowColor;
        drawable.pathDirty = true;
        drawable.invalidateSelf();

        drawable.state.shadowOffsetX = shadowOffsetX;
        drawable.pathDirty = true;
        drawable.invalidateSelf();

        drawable.state.shadowOffsetY = shadowOffsetY;
        drawable.pathDirty = true;
        drawable.invalidateSelf();

        // Fill order is the explicit argument, then gradientColors, then the stored solidColor. A
        // state with only a stroke override passes a null fill, so it shows the same gradient or
        // solid fill as the default drawable.
        if (solidColor != null) {
            drawable.setFillColor(solidColor);
        } else if (gradientColors != null && gradientColors.length > 0) {
            drawable.setFillColor(gradientColors);
        } else {
            drawable.setFillColor(this.solidColor);
        }

        // The stroke follows the same order: the argument, then strokeGradientColors, then
        // strokeGradientColor.
        if (strokeColor != null) {
            drawable.setStrokeColor(strokeColor);
        } else if (strokeGradientColors != null && strokeGradientColors.length > 0) {
            drawable.setStrokeColor(strokeGradientColors);
        } else {
            drawable.setStrokeColor(strokeGradientColor);
        }
    }

    /**
     * True when any per-state fill is set. applyBackground uses this to decide whether a state
     * list is needed.
     */
    private boolean hasSolidStateColors(@Nullable Integer pressedSolidColor,
                                        @Nullable Integer focusedSolidColor,
                                        @Nullable Integer selectedSolidColor,
                                        @Nullable Integer disabledSolidColor,
                                        @Nullable Integer checkedSolidColor) {
        return pressedSolidColor != null
                || focusedSolidColor != null
                || selectedSolidColor != null
                || disabledSolidColor != null
                || checkedSolidColor != null;
    }

    /**
     * Stroke counterpart of hasSolidStateColors. Either check being true is enough to build the
     * state list.
     */
    private boolean hasStrokeStateColors(@Nullable Integer pressedStrokeColor,
                                         @Nullable Integer focusedStrokeColor,
                                         @Nullable Integer selectedStrokeColor,
                                         @Nullable Integer disabledStrokeColor,
                                         @Nullable Integer checkedStrokeColor) {
        return pressedStrokeColor != null
                || focusedStrokeColor != null
                || selectedStrokeColor != null
                || disabledStrokeColor != null
                || checkedStrokeColor != null;
    }

    /**
     * Builds and sets the background only when something visible is configured; otherwise it
     * returns without touching the view. A StateDrawableList is wrapped around the base drawable
     * only when some state color exists.
     */
    public final void applyBackground() {

        Drawable drawable = null;

        // Per-state colors are read once into locals. Both the has-checks and the per-state
        // branches use these same values.
        final Integer pressedSolidColor = this.pressedSolidColor;
        final Integer focusedSolidColor = this.focusedSolidColor;
        final Integer selectedSolidColor = this.selectedSolidColor;
        final Integer disabledSolidColor = this.disabledSolidColor;
        final Integer checkedSolidColor = this.checkedSolidColor;

        final boolean hasSolidStates = hasSolidStateColors(pressedSolidColor, focusedSolidColor, selectedSolidColor, disabledSolidColor, checkedSolidColor);

        final Integer pressedStrokeColor = this.pressedStrokeColor;
        final Integer focusedStrokeColor = this.focusedStrokeColor;
        final Integer selectedStrokeColor = this.selectedStrokeColor;
        final Integer disabledStrokeColor = this.disabledStrokeColor;
        final Integer checkedStrokeColor = this.checkedStrokeColor;

        final boolean hasStrokeStates = hasStrokeStateColors(pressedStrokeColor, focusedStrokeColor, selectedStrokeColor, disabledStrokeColor, checkedStrokeColor);

        // A base fill or stroke of exactly Color.TRANSPARENT counts as unset. A view whose only
        // attribute is a transparent fill therefore keeps its existing background.
        if (gradientColors != null && gradientColors.length > 0
                || (strokeGradientColors != null && strokeGradientColors.length > 0)
                || solidColor != Color.TRANSPARENT
                || hasSolidStates
                || strokeGradientColor != Color.TRANSPARENT
                || hasStrokeStates) {

            Drawable background = view.getBackground();
            // Taking the default entry of an existing state list lets repeated calls edit the same
            // ShapeDrawable in place. A non-shape entry or null yields a fresh one.
            if (background instanceof StateDrawableList) {
                // The map's keys are arrays, which compare by identity, so a lookup matches only
                // when the same StateDrawableList constant is used as the key.
                Drawable defaultDrawable = ((StateDrawableList) background).states.get(StateDrawableList.STATE_DEFAULT);
                drawable = getShapeDrawable(defaultDrawable);
            } else {
                drawable = getShapeDrawable(background);
            }
            // Null overrides make the base drawable use the gradient arrays or the stored colors.
            applyTo((ShapeDrawable) drawable, null, null);

            if (hasSolidStates || hasStrokeStates) {
                // A new list is made on each call. getShapeDrawable turns each null lookup from
                // its map into a new ShapeDrawable.
                StateDrawableList stateDrawableList = new StateDrawableList();
                HashMap<int[], Drawable> states = stateDrawableList.states;

                // 按下状态
                if (pressedSolidColor != null || pressedStrokeColor != null) {
                    // A state needs only one of its fill or stroke colors, and the other side
                    // falls back through applyTo's order. For example, a pressed fill with no
                    // pressed stroke keeps the default stroke.
                    int[] state = StateDrawableList.STATE_PRESSED;
                    Drawable pressedDrawable = getShapeDrawable(states.get(state));
                    applyTo((ShapeDrawable) pressedDrawable, pressedSolidColor, pressedStrokeColor);
                    stateDrawableList.addState(state, pressedDrawable);
                }

                // 焦点状态
                if (focusedSolidColor != null || focusedStrokeColor != null) {
                    int[] state = StateDrawableList.STATE_FOCUSED;
                    Drawable focusedDrawable = getShapeDrawable(states.get(state));
                    applyTo((ShapeDrawable) focusedDrawable, focusedSolidColor, focusedStrokeColor);
                    stateDrawableList.addState(state, focusedDrawable);
                }

                // 选中状态
                if (selectedSolidColor != null || selectedStrokeColor != null) {
                    int[] state = StateDrawableList.STATE_SELECTED;
                    Drawable selectedDrawable = getShapeDrawable(states.get(state));
                    applyTo((ShapeDrawable) selectedDrawable, selectedSolidColor, selectedStrokeColor);
                    stateDrawableList.addState(state, selectedDrawable);
                }

                // 选中状态
                if (checkedSolidColor != null || checkedStrokeColor != null) {
                    int[] state = StateDrawableList.STATE_CHECKED;
                    Drawable checkedDrawable = getShapeDrawable(states.get(state));
                    applyTo((ShapeDrawable) checkedDrawable, checkedSolidColor, checkedStrokeColor);
                    stateDrawableList.addState(state, checkedDrawable);
                }

                // 不可用状态
                if (disabledSolidColor != null || disabledStrokeColor != null) {
                    int[] state = StateDrawableList.STATE_DISABLED;
                    Drawable disabledDrawable = getShapeDrawable(states.get(state));
                    applyTo((ShapeDrawable) disabledDrawable, disabledSolidColor, disabledStrokeColor);
                    stateDrawableList.addState(state, disabledDrawable);
                }

                // 默认状态
                stateDrawableList.addState(StateDrawableList.STATE_DEFAULT, drawable);
                // The state list replaces the single drawable only in this branch; without state
                // colors the plain ShapeDrawable is set.
                drawable = stateDrawableList;
            }
        }

        // Reached when nothing visible was configured, and the existing background is left as it
        // is.
        if (drawable == null) {
            return;
        }

        // Software rendering is switched on for a dash gap or any shadow radius. This method never
        // switches it back, so the view stays on a software layer even if a later factory has
        // neither.
        if (this.dashGap > 0 || this.shadowRadius > 0) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        view.setBackground(drawable);
    }
}
