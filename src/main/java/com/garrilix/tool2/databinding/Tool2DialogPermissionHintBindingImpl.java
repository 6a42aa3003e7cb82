/*
 * Concrete binding for the permission hint layout, with no variables and no listeners, so binding
 * only clears the dirty flags.
 */
package com.garrilix.tool2.databinding;

import android.view.View;

import com.garrilix.tool2.R;

public class Tool2DialogPermissionHintBindingImpl extends Tool2DialogPermissionHintBinding {

    /**
     * All four content views are found by id only: title and hint go in slots 1 and 2, the two
     * buttons in slots 3 and 4, and the root in slot 0.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(R.id.tvHint, 2);
        sViewsWithIds.put(R.id.btnAuth, 3);
        sViewsWithIds.put(R.id.btnCancel, 4);
    }

    public Tool2DialogPermissionHintBindingImpl(View root, androidx.databinding.DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private Tool2DialogPermissionHintBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only slots 3 and 4 reach the base class; the title and hint views are mapped but not
        // stored.
        super(bindingComponent, root
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the single flag bit so that one executeBindings pass is pending.
     */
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

    /**
     * Stores no variable and reports every id as set.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There is nothing to bind, so the pass only clears the flags, after which hasPendingBindings
     * returns false.
     */
    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
