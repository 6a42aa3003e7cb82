/*
 * Holds the preview page's views for code that inflates it: the included top-bar binding, the
 * ViewPager2 and a handler variable. inflate builds it from tool2_fragment_image_preview through
 * the data binding runtime's default component. setHandler is left to the concrete class, which
 * stores the handler and passes it on to the top bar.
 */
package com.garrilix.tool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.garrilix.tool2.R;

import app.core.FragmentBindingHandler;

/** The picture preview page: pager and top bar. */
public abstract class Tool2FragmentImagePreviewBinding extends ViewDataBinding {
    public final Tool2LayoutPreviewTopBinding layoutTop;
    public final ViewPager2 viewPager;
    public FragmentBindingHandler mHandler;

    protected Tool2FragmentImagePreviewBinding(Object bindingComponent, View root, Tool2LayoutPreviewTopBinding layoutTop, ViewPager2 viewPager) {
        // The 0 is the number of observable fields this binding watches, which is none.
        super(bindingComponent, root, 0);
        this.layoutTop = layoutTop;
        this.viewPager = viewPager;
    }

    public abstract void setHandler(FragmentBindingHandler handler);

    public static Tool2FragmentImagePreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.<Tool2FragmentImagePreviewBinding>inflateInternal(inflater, R.layout.tool2_fragment_image_preview, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
