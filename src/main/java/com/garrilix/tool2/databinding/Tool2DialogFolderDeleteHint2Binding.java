/*
 * Declares the typed binding for the tool2_dialog_folder_delete_hint2 layout. It holds the close,
 * cancel and delete views and a FolderDeleteHolder presenter, and offers factories that inflate
 * the layout or bind an existing view. The concrete subclass supplies setPresenter and the click
 * wiring.
 */
package com.garrilix.tool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garrilix.tool2.R;

import app.core.FolderDeleteHolder;

public abstract class Tool2DialogFolderDeleteHint2Binding extends ViewDataBinding {
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvDelete;
    /**
     * The subclass reads this when a view is clicked instead of copying it into the listeners, so
     * replacing it changes what later clicks act on.
     */
    public FolderDeleteHolder mPresenter;
    public Tool2DialogFolderDeleteHint2Binding(Object _bindingComponent, View _root
        , ImageView ivClose
        , TextView tvCancel
        , TextView tvDelete
    ) {
        // Passes zero local observable fields, so no view state here is tracked through
        // observables.
        super(_bindingComponent, _root, 0);
        this.ivClose = ivClose;
        this.tvCancel = tvCancel;
        this.tvDelete = tvDelete;
    }
    public abstract void setPresenter(@Nullable FolderDeleteHolder presenter);
    @NonNull
    public static Tool2DialogFolderDeleteHint2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return (Tool2DialogFolderDeleteHint2Binding)ViewDataBinding.inflateInternal(inflater, R.layout.tool2_dialog_folder_delete_hint2, root, attachToRoot, defaultComponent);
    }
    /**
     * Inflates with no parent and no attachment, so the caller adds the root view itself.
     */
    @NonNull
    public static Tool2DialogFolderDeleteHint2Binding inflate(@NonNull LayoutInflater inflater) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return (Tool2DialogFolderDeleteHint2Binding)ViewDataBinding.inflateInternal(inflater, R.layout.tool2_dialog_folder_delete_hint2, null, false, defaultComponent);
    }
    /**
     * Ties a view already inflated from this layout to the binding, using the default binding
     * component.
     */
    public static Tool2DialogFolderDeleteHint2Binding bind(@NonNull View view) {
        return (Tool2DialogFolderDeleteHint2Binding)ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.tool2_dialog_folder_delete_hint2);
    }
}
