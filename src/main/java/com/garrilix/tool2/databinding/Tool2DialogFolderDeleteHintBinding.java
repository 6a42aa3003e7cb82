/*
 * Declares the typed binding for the tool2_dialog_folder_delete_hint layout. It exposes the cancel
 * and delete text views and a DeleteHintHolder presenter, with factories that inflate the layout
 * or bind an existing view. The subclass implements setPresenter and the click handling.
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

import core.DeleteHintHolder;

public abstract class Tool2DialogFolderDeleteHintBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvDelete;
    /**
     * The subclass reads this on each click, so its current value decides what a tap acts on.
     */
    public DeleteHintHolder mPresenter;
    public Tool2DialogFolderDeleteHintBinding(Object _bindingComponent, View _root
        , TextView tvCancel
        , TextView tvDelete
    ) {
        // No local observable fields are tracked.
        super(_bindingComponent, _root, 0);
        this.tvCancel = tvCancel;
        this.tvDelete = tvDelete;
    }
    public abstract void setPresenter(@Nullable DeleteHintHolder presenter);
    @NonNull
    public static Tool2DialogFolderDeleteHintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return (Tool2DialogFolderDeleteHintBinding)ViewDataBinding.inflateInternal(inflater, R.layout.tool2_dialog_folder_delete_hint, root, attachToRoot, defaultComponent);
    }
    /**
     * Inflates with no parent and no attachment; the caller must place the root view.
     */
    @NonNull
    public static Tool2DialogFolderDeleteHintBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return (Tool2DialogFolderDeleteHintBinding)ViewDataBinding.inflateInternal(inflater, R.layout.tool2_dialog_folder_delete_hint, null, false, defaultComponent);
    }
    /**
     * Binds a view already inflated from this layout, using the default binding component.
     */
    public static Tool2DialogFolderDeleteHintBinding bind(@NonNull View view) {
        return (Tool2DialogFolderDeleteHintBinding)ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.tool2_dialog_folder_delete_hint);
    }
}
