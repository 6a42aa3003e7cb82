/*
 * Declares the typed binding for the tool2_dialog_permission_tip layout. It exposes the title,
 * content and confirm text views and offers factories to inflate the layout or bind an existing
 * view; it declares no presenter variable.
 */
package com.garrilix.tool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garrilix.tool2.R;

public abstract class Tool2DialogPermissionTipBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvConfirm;
    public Tool2DialogPermissionTipBinding(Object _bindingComponent, View _root
        , TextView tvTitle
        , TextView tvContent
        , TextView tvConfirm
    ) {
        // Registers no local observable fields.
        super(_bindingComponent, _root, 0);
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
        this.tvConfirm = tvConfirm;
    }
    /**
     * Inflates under the given parent and attaches only when attachToRoot is true.
     */
    @NonNull
    public static Tool2DialogPermissionTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return (Tool2DialogPermissionTipBinding)ViewDataBinding.inflateInternal(inflater, R.layout.tool2_dialog_permission_tip, root, attachToRoot, defaultComponent);
    }
    /**
     * Inflates with no parent and no attachment.
     */
    @NonNull
    public static Tool2DialogPermissionTipBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return (Tool2DialogPermissionTipBinding)ViewDataBinding.inflateInternal(inflater, R.layout.tool2_dialog_permission_tip, null, false, defaultComponent);
    }
    /**
     * Binds a view already inflated from this layout, using the default binding component.
     */
    public static Tool2DialogPermissionTipBinding bind(@NonNull View view) {
        return (Tool2DialogPermissionTipBinding)ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.tool2_dialog_permission_tip);
    }
}
