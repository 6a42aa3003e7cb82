/*
 * Maps four layouts of this module to their binding classes and turns a root tag back into a
 * layout id. Anything else gets null or 0.
 */
package com.garrilix.common;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrilix.common.databinding.FragmentLogOutBindingImpl;
import com.garrilix.common.databinding.FragmentTestAdBindingImpl;
import com.garrilix.common.databinding.LayoutBaseTitlebarBindingImpl;
import com.garrilix.common.databinding.LayoutDefaultPageBindingImpl;

/** Resolves this module's layouts to their binding classes. */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The title bar and default page are built without checking the tag. Only the two fragment
        // layouts must carry their matching tag, or an IllegalArgumentException is thrown.
        if (layoutId == R.layout.layout_base_titlebar) return new LayoutBaseTitlebarBindingImpl(view, component);
        if (layoutId == R.layout.layout_default_page) return new LayoutDefaultPageBindingImpl(view, component);
        if (layoutId == R.layout.fragment_test_ad) {
            if ("layout/fragment_test_ad_0".equals(view.getTag())) return new FragmentTestAdBindingImpl(view, component);
            throw new IllegalArgumentException("The tag for fragment_test_ad is invalid. Received: " + view.getTag());
        }
        // Any other layout id returns null here, before the log-out tag check runs.
        if (layoutId != R.layout.fragment_log_out) return null;
        if (!"layout/fragment_log_out_0".equals(view.getTag())) {
            throw new IllegalArgumentException("The tag for fragment_log_out is invalid. Received: " + view.getTag());
        }
        return new FragmentLogOutBindingImpl(view, component);
    }

    /**
     * Always null, because no layout is bound from several root views.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/fragment_test_ad_0".equals(tag)) return R.layout.fragment_test_ad;
        if ("layout/layout_base_titlebar_0".equals(tag)) return R.layout.layout_base_titlebar;
        if ("layout/layout_default_page_0".equals(tag)) return R.layout.layout_default_page;
        // An unknown or null tag yields 0, which is not a valid layout id.
        return "layout/fragment_log_out_0".equals(tag) ? R.layout.fragment_log_out : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
