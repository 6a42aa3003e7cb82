/*
 * Declares the preview top bar's binding: the back and page-counter TextViews, plus a handler
 * field that setHandler fills in the concrete class.
 */
package com.garrilix.tool2.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.core.FragmentBindingHandler;

/** The preview's top bar: back and the "i/n" page counter. */
public abstract class Tool2LayoutPreviewTopBinding extends ViewDataBinding {
    public final TextView ivBack;
    public final TextView tvPageIndex;
    public FragmentBindingHandler mHandler;

    protected Tool2LayoutPreviewTopBinding(Object bindingComponent, View root, TextView ivBack, TextView tvPageIndex) {
        // No observable fields are watched, hence 0.
        super(bindingComponent, root, 0);
        this.ivBack = ivBack;
        this.tvPageIndex = tvPageIndex;
    }

    public abstract void setHandler(FragmentBindingHandler handler);
}
