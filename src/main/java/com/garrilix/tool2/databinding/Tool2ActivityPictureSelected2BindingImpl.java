/*
 * Finds the container view of the picture selected layout and keeps only binding bookkeeping.
 * There are no variables and no observed fields, and executeBindings just clears the dirty flag.
 * invalidateAll in the constructor raises that flag, so hasPendingBindings reports true until the
 * first binding pass.
 */
package com.garrilix.tool2.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.garrilix.tool2.R;

public class Tool2ActivityPictureSelected2BindingImpl extends Tool2ActivityPictureSelected2Binding  {

    /**
     * Maps container_fragment to slot 1; slot 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_fragment, 1);
    }

    public Tool2ActivityPictureSelected2BindingImpl(View root, DataBindingComponent bindingComponent) {
        // Two slots: the root and the FrameLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private Tool2ActivityPictureSelected2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (FrameLayout) bindings[1]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Tags the root with this binding, so later lookups on that root return this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There is no variable, so every id is ignored and true is returned.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * There is nothing to bind. Clearing the flags under the lock is all it takes for
     * hasPendingBindings to return false.
     */
    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    public long mDirtyFlags = 0xffffffffffffffffL;
}
