/*
 * Declares the typed binding for the tool2_dialog_permission_hint layout, which exposes only the
 * btnAuth and btnCancel buttons and has no presenter or other variable. Static factories inflate
 * the layout, with or without a parent, or bind a view already inflated from it.
 */
package com.garrilix.tool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garrilix.tool2.R;

public abstract class Tool2DialogPermissionHintBinding extends ViewDataBinding {
    @NonNull
    public final Button btnAuth;
    @NonNull
    public final Button btnCancel;
    /**
     * Takes the two buttons that the subclass has already cast from the mapped views.
     */
    public Tool2DialogPermissionHintBinding(Object _bindingComponent, View _root
        , Button btnAuth
        , Button btnCancel
    ) {
        // Registers no local observable fields.
        super(_bindingComponent, _root, 0);
        this.btnAuth = btnAuth;
        this.btnCancel = btnCancel;
    }
    @NonNull
    public static Tool2DialogPermissionHintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return (Tool2DialogPermissionHintBinding)ViewDataBinding.inflateInternal(inflater, R.layout.tool2_dialog_permission_hint, root, attachToRoot, defaultComponent);
    }
    /**
     * Creates the layout detached from any parent; attaching it is left to the caller.
     */
    @NonNull
    public static Tool2DialogPermissionHintBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return (Tool2DialogPermissionHintBinding)ViewDataBinding.inflateInternal(inflater, R.layout.tool2_dialog_permission_hint, null, false, defaultComponent);
    }
    /**
     * Binds an existing view from this layout with the default binding component.
     */
    public static Tool2DialogPermissionHintBinding bind(@NonNull View view) {
        return (Tool2DialogPermissionHintBinding)ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.tool2_dialog_permission_hint);
    }
}
