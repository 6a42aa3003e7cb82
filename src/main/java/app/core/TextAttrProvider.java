package app.core;

/** Where each text colour attribute of a shape text view sits in its styleable. */
public interface TextAttrProvider {
    int textCenterColorAttr();

    int textColorAttr();

    int textDisabledColorAttr();

    int textEndColorAttr();

    int textFocusedColorAttr();

    int textGradientOrientationAttr();

    int textPressedColorAttr();

    int textSelectedColorAttr();

    int textStartColorAttr();

    int textStrokeColorAttr();

    int textStrokeSizeAttr();
}
