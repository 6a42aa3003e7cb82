/*
 * Binds the picker's bottom bar layout to two TextView fields, the preview and confirm buttons,
 * and nothing else. The constructor maps the inflated views into three slots by id, clears the
 * root's tag and tags the root with this binding. Every binding hook is empty or returns false,
 * because this binding takes no variables and observes nothing.
 */
package com.garrilix.tool2.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrilix.tool2.R;

/** The picker's bottom bar (tool2_fragment_image_select_bottom): views only, no variables. */
public class Tool2FragmentImageSelectBottomBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btnPreview, 1);
        sViewsWithIds.put(R.id.btnConfirm, 2);
    }

    public final TextView btnPreview;
    public final TextView btnConfirm;

    public Tool2FragmentImageSelectBottomBinding(View root, DataBindingComponent bindingComponent) {
        // Slot 0 is the root, and the ids btnPreview and btnConfirm map to slots 1 and 2. There
        // are no included layouts, so the includes table is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private Tool2FragmentImageSelectBottomBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        btnPreview = (TextView) bindings[1];
        btnConfirm = (TextView) bindings[2];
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
