/*
 * Stand-in for ShapeView (com.hjq.shape, JitPack only): only the members the app calls.
 * Builds a rounded GradientDrawable (solid colour, optional stroke) and sets it as a view's background.
 */
package com.hjq.shape.builder;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShapeDrawableBuilder {
    private final View view;
    private int solidColor;
    private Integer strokeColor;

    public ShapeDrawableBuilder(View view) {
        this.view = view;
    }

    public int getSolidColor() {
        return solidColor;
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        solidColor = color;
        return this;
    }

    public Integer getStrokeColor() {
        return strokeColor;
    }

    /** null draws no stroke. */
    public ShapeDrawableBuilder setStrokeColor(Integer color) {
        strokeColor = color;
        return this;
    }

    public void intoBackground() {
        float density = view.getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(8 * density);
        drawable.setColor(solidColor);
        if (strokeColor != null) drawable.setStroke(Math.max(1, (int) density), strokeColor);
        view.setBackground(drawable);
    }
}
