/*
 * Stand-in for RWidgetHelper (com.ruffian.library.widget, JitPack only): a TextView whose shape
 * attributes are not read; the app sets only its text and enabled state.
 */
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RTextView extends AppCompatTextView {
    public RTextView(Context context) {
        super(context);
    }

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
