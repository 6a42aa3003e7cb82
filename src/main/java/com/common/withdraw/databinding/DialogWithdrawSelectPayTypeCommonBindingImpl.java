/*
 * Concrete binding for dialog_withdraw_select_pay_type_common, whose root is a
 * ShapeConstraintLayout. mapBindings places eleven id'd views into slots 1 to 11 according to the
 * id table. The constructor passes on the six views the abstract class exposes, clears the root's
 * tag, registers itself and requests a rebind. The dirty flag is the only state: invalidateAll
 * sets it and executeBindings clears it.
 */
package com.common.withdraw.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.common.withdraw.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

public class DialogWithdrawSelectPayTypeCommonBindingImpl extends DialogWithdrawSelectPayTypeCommonBinding {

    /**
     * Slots 1, 4, 5, 8 and 9 (select_text_tv, wx_iv, pay_text, zfb_iv and pay_text_zfb) are filled
     * but passed to no field.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.select_text_tv, 1);
        sViewsWithIds.put(R.id.close_iv, 2);
        sViewsWithIds.put(R.id.wx_select_layout, 3);
        sViewsWithIds.put(R.id.wx_iv, 4);
        sViewsWithIds.put(R.id.pay_text, 5);
        sViewsWithIds.put(R.id.wx_select_iv, 6);
        sViewsWithIds.put(R.id.zfb_select_layout, 7);
        sViewsWithIds.put(R.id.zfb_iv, 8);
        sViewsWithIds.put(R.id.pay_text_zfb, 9);
        sViewsWithIds.put(R.id.zfb_select_iv, 10);
        sViewsWithIds.put(R.id.withdraw_tv, 11);
    }

    public DialogWithdrawSelectPayTypeCommonBindingImpl(
        @NonNull View root, DataBindingComponent bindingComponent) {
        // 12 is the root slot plus eleven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }
    private DialogWithdrawSelectPayTypeCommonBindingImpl(
        DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Worked mapping: close_iv is put at slot 2 and becomes closeIv, and withdraw_tv at slot
        // 11 becomes withdrawTv.
        super(bindingComponent, root
            , (ImageView) bindings[2]
            , (ShapeTextView) bindings[11]
            , (ImageView) bindings[6]
            , (ConstraintLayout) bindings[3]
            , (ImageView) bindings[10]
            , (ConstraintLayout) bindings[7]
            );
        ((ShapeConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        // Assigning exactly 0x1 instead of OR-ing marks the single pending pass. requestRebind
        // then schedules executeBindings.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
