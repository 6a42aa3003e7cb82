/*
 * Concrete binding for dialog_withdraw_success_big with a ConstraintLayout root. mapBindings uses
 * the id table to fill slots 1 to 6. The constructor hands three of those views to the abstract
 * class, clears the root's tag, registers itself and requests a rebind. After that only the dirty
 * flag changes, and executeBindings clears it without touching any view.
 */
package com.common.withdraw.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.common.withdraw.R;
import com.hjq.shape.view.ShapeTextView;

public class DialogWithdrawSuccessBigBindingImpl extends DialogWithdrawSuccessBigBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        // shape_bg, title_tv and top_text fill slots 1 to 3 but reach no field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shape_bg, 1);
        sViewsWithIds.put(R.id.title_tv, 2);
        sViewsWithIds.put(R.id.top_text, 3);
        sViewsWithIds.put(R.id.money_tv, 4);
        sViewsWithIds.put(R.id.desc_tv, 5);
        sViewsWithIds.put(R.id.ensure_tv, 6);
    }

    public DialogWithdrawSuccessBigBindingImpl(
        @NonNull View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private DialogWithdrawSuccessBigBindingImpl(
        DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // desc_tv is slot 5, ensure_tv is slot 6 and money_tv is slot 4, passed in the descTv,
        // ensureTv, moneyTv parameter order.
        super(bindingComponent, root
            , (TextView) bindings[5]
            , (ShapeTextView) bindings[6]
            , (ShapeTextView) bindings[4]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view so it can be found from the view later.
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
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // Clearing to 0 makes hasPendingBindings return false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
