/*
 * Stand-in for ShapeView (com.hjq.shape, JitPack only): only the members the app calls.
 * A TextView whose background is drawn from its shape attributes (by the app's copy of the library's
 * builder, ShapeBackgroundFactory), or later a rounded shape built by its ShapeDrawableBuilder.
 */
package com.hjq.shape.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.shape.R;
import com.hjq.shape.builder.ShapeDrawableBuilder;

import app.core.ShapeBackgroundFactory;
import app.core.ShapeTextViewStyleable;

public class ShapeTextView extends AppCompatTextView {
    private final ShapeDrawableBuilder shapeDrawableBuilder;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shapeDrawableBuilder = new ShapeDrawableBuilder(this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShapeTextView);
        new ShapeBackgroundFactory(this, array, new ShapeTextViewStyleable()).applyBackground();
        array.recycle();
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return shapeDrawableBuilder;
    }
}
