/*
 * Concrete binding for dialog_withdraw_small that also owns the binding of an included
 * withdraw_success_small_layout. The include table and the id table together fix every slot that
 * mapBindings fills. The constructor casts the exposed slots into the abstract fields, links the
 * child through setContainedBinding, registers itself on the root and invalidates both bindings.
 * Each later step is forwarded to the child too: invalidation, pending checks, lifecycle owner and
 * execution. Change events from the child set bit 0x1 in this binding's dirty flags.
 */
package com.common.withdraw.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.common.withdraw.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.garrilix.common.widget.RoundedImageView;
import com.garrilix.common.widget.StrokeTextView;

public class DialogWithdrawSmallBindingImpl extends DialogWithdrawSmallBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Sixteen slots: the root at 0, the include at 1, and fifteen ids at 2 to 15.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        // Index 0 means the include sits directly under the root view, and its binding object is
        // stored in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"withdraw_success_small_layout"},
            new int[] {1},
            new int[] {R.layout.withdraw_success_small_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shape_bg, 2);
        sViewsWithIds.put(R.id.top_layout, 3);
        sViewsWithIds.put(R.id.money_tv, 4);
        sViewsWithIds.put(R.id.unit_tv, 5);
        sViewsWithIds.put(R.id.line, 6);
        sViewsWithIds.put(R.id.shape_view, 7);
        sViewsWithIds.put(R.id.account_text, 8);
        sViewsWithIds.put(R.id.account_tv, 9);
        sViewsWithIds.put(R.id.avatar_iv, 10);
        sViewsWithIds.put(R.id.channel_text, 11);
        sViewsWithIds.put(R.id.channel_tv, 12);
        sViewsWithIds.put(R.id.delay_desc_tv, 13);
        sViewsWithIds.put(R.id.ensure_tv, 14);
        sViewsWithIds.put(R.id.close_iv, 15);
    }

    public DialogWithdrawSmallBindingImpl(@NonNull View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private DialogWithdrawSmallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[1] holds the child's binding object, not a view, because the include table put
        // it there.
        super(bindingComponent, root
            , (TextView) bindings[9]
            , (RoundedImageView) bindings[10]
            , (TextView) bindings[12]
            , (ImageView) bindings[15]
            , (TextView) bindings[13]
            , (StrokeTextView) bindings[14]
            , (View) bindings[6]
            , (TextView) bindings[4]
            , (WithdrawSuccessSmallLayoutBinding) bindings[1]
            , (ShapeConstraintLayout) bindings[2]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Makes this binding the child's container, so the child's rebind requests are coordinated
        // through this one.
        setContainedBinding(this.withdrawSuccessSmallLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 sits above flag 0 (0x1), which keeps a full invalidation distinct from a
                // change reported by the child.
                mDirtyFlags = 0x2L;
        }
        withdrawSuccessSmallLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A clean parent may still have a dirty child, so the child is asked too.
        if (withdrawSuccessSmallLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included layout observes with the same owner.
        withdrawSuccessSmallLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included binding, the only field reserved by the superclass
        // constructor's count of 1.
        switch (localFieldId) {
            case 0 :
                return onChangeWithdrawSuccessSmallLayout((WithdrawSuccessSmallLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWithdrawSuccessSmallLayout(WithdrawSuccessSmallLayoutBinding WithdrawSuccessSmallLayout, int fieldId) {
        // field id 0 means "all properties changed"
        if (fieldId == 0) {
            synchronized(this) {
                    // OR keeps any 0x2 already set, so for example 0x2 becomes 0x3.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs after the flags are cleared, so the child applies its own pending work in the same
        // pass.
        executeBindingsOn(withdrawSuccessSmallLayout);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): withdrawSuccessSmallLayout
    flag mapping end*/
}
