/*
 * Concrete binding for a dialog layout rooted in a RelativeLayout. The static id table tells
 * mapBindings which array slot each id'd view lands in. The constructor clears the root's layout
 * tag, registers this binding on the root and schedules a first pass. The layout has no binding
 * expressions, so the dirty-flag cycle only records that a pass is due and then clears it.
 */
package com.common.withdraw.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.common.withdraw.R;

public class DialogTxGuideAdBindingImpl extends DialogTxGuideAdBinding {

    /**
     * Slot 0 holds the root, so these five ids take slots 1 to 5 and mapBindings needs an array of
     * 6.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialogLay, 1);
        sViewsWithIds.put(R.id.iconIv, 2);
        sViewsWithIds.put(R.id.moneyTv, 3);
        sViewsWithIds.put(R.id.desc_tv, 4);
        sViewsWithIds.put(R.id.progress, 5);
    }

    public DialogTxGuideAdBindingImpl(@NonNull View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private DialogTxGuideAdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Field initializers run right after super(...) returns, so the all-ones default of
        // mDirtyFlags is already replaced here by 0x1.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
