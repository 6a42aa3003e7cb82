/*
 * Each getter returns the index of one shape attribute inside a styleable array. Reading code can
 * therefore pull every attribute from any TypedArray whose styleable supplies these indexes,
 * without hard-coding the positions.
 */
package app.core;

/**
 * Where each shape attribute sits in a shape view's styleable: ShapeBackgroundFactory reads a
 * TypedArray of that styleable through these indexes.
 */
public interface ShapeSlotSettings {
    int getAngleStyleable();

    int getBottomLeftRadiusStyleable();

    int getBottomRightRadiusStyleable();

    int getCenterColorStyleable();

    int getCenterXStyleable();

    int getCenterYStyleable();

    int getDashGapStyleable();

    int getDashWidthStyleable();

    int getEndColorStyleable();

    int getGradientRadiusStyleable();

    int getGradientTypeStyleable();

    int getHeightStyleable();

    int getInnerRadiusRatioStyleable();

    int getInnerRadiusStyleable();

    int getRadiusStyleable();

    int getShadowColorStyleable();

    int getShadowOffsetXStyleable();

    int getShadowOffsetYStyleable();

    int getShadowSizeStyleable();

    int getShapeStyleable();

    /**
     * The solid fill colour has one slot for the default and one for each of the disabled,
     * focused, pressed and selected states; the checked state's slot is declared near the end.
     */
    int getSolidColorStyleable();

    int getSolidDisabledColorStyleable();

    int getSolidFocusedColorStyleable();

    int getSolidPressedColorStyleable();

    int getSolidSelectedColorStyleable();

    int getStartColorStyleable();

    int getStrokeCenterColorStyleable();

    /**
     * The stroke colour repeats that same set of state slots, and its checked slot is also
     * declared near the end.
     */
    int getStrokeColorStyleable();

    int getStrokeDisabledColorStyleable();

    int getStrokeEndColorStyleable();

    int getStrokeFocusedColorStyleable();

    int getStrokePressedColorStyleable();

    int getStrokeSelectedColorStyleable();

    int getStrokeStartColorStyleable();

    int getStrokeWidthStyleable();

    int getThicknessRatioStyleable();

    int getThicknessStyleable();

    int getTopLeftRadiusStyleable();

    int getTopRightRadiusStyleable();

    int getUseLevelStyleable();

    int getWidthStyleable();

    int getSolidCheckedColorStyleable();

    int getStrokeCheckedColorStyleable();

    int getCircleStyleable();
}
