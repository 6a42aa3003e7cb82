/*
 * Builds the binding for the small success header and keeps one dirty bit under this object's
 * lock. The constructor clears the root's tag, registers the root and invalidates, so the first
 * scheduled rebind reaches executeBindings. hasPendingBindings reads that bit.
 */
package com.common.withdraw.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** The header binds no variables: a bind only clears the dirty flag. */
public class WithdrawSuccessSmallLayoutBindingImpl extends WithdrawSuccessSmallLayoutBinding {

    public WithdrawSuccessSmallLayoutBindingImpl(@NonNull View root, DataBindingComponent bindingComponent) {
        // Zero local fields means there is no observable to watch, which is why onFieldChange
        // returns false.
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x1 is the single "rebind everything" bit, and any nonzero value makes
            // hasPendingBindings true.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variable id and stores nothing.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits start set, so the binding counts as pending until the first executeBindings; the
     * constructor then narrows the value to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
