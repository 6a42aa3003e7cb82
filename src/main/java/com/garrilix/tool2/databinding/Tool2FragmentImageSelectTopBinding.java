/*
 * Binds the picker's top bar layout to its back ImageView and title TextView, with no variables or
 * observed data. The constructor maps the views by id into three slots, clears the root's tag and
 * tags the root with this binding. setVariable rejects every id, and the invalidate, pending and
 * execute hooks do nothing, so only code holding the fields changes these views.
 */
package com.garrilix.tool2.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrilix.tool2.R;

/** The picker's top bar (tool2_fragment_image_select_top): views only, no variables. */
public class Tool2FragmentImageSelectTopBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btnBack, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
    }

    public final ImageView btnBack;
    public final TextView tvTitle;

    public Tool2FragmentImageSelectTopBinding(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private Tool2FragmentImageSelectTopBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The casts follow the id table: slot 1 is btnBack as an ImageView and slot 2 is tvTitle
        // as a TextView. A view of another type at either id fails with a ClassCastException here.
        btnBack = (ImageView) bindings[1];
        tvTitle = (TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
