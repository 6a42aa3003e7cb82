/*
 * Builds a binding for each of two layouts only after the root view's tag matches, returns null
 * for other layout ids, and maps the same tags back to layout ids, with 0 for any other tag.
 */
package com.home.activity;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.home.activity.databinding.DialogPreventAddictionBindingImpl;
import com.home.activity.databinding.HomeSplashActivityBindingImpl;

/** Resolves this module's layouts to their binding classes. */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.dialog_prevent_addiction) {
            // A known layout with the wrong root tag throws rather than returning null, so a
            // mismatched view fails at once.
            if ("layout/dialog_prevent_addiction_0".equals(view.getTag())) return new DialogPreventAddictionBindingImpl(view, component);
            throw new IllegalArgumentException("The tag for dialog_prevent_addiction is invalid. Received: " + view.getTag());
        }
        if (layoutId != R.layout.home_splash_activity) return null;
        if (!"layout/home_splash_activity_0".equals(view.getTag())) {
            throw new IllegalArgumentException("The tag for home_splash_activity is invalid. Received: " + view.getTag());
        }
        return new HomeSplashActivityBindingImpl(view, component);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Layouts with several root views are not supported; every such request gets null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/dialog_prevent_addiction_0".equals(tag)) return R.layout.dialog_prevent_addiction;
        return "layout/home_splash_activity_0".equals(tag) ? R.layout.home_splash_activity : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // No binding variable ids are named, so every id converts to null.
        return null;
    }
}
