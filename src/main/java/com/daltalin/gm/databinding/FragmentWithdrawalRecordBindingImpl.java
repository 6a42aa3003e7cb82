/*
 * mapBindings walks the inflated tree into a five-slot array: slot 0 is the root, slot 1 the back
 * image, and slots 2 to 4 the views found through sViewsWithIds. Dirty bits: 0x1 means the proxy
 * changed and 0x4 means invalidateAll; setVm sets none. executeBindings snapshots and clears the
 * bits under the lock. It attaches one ClickDispatcher to the back image the first time bit 0x1 or
 * 0x4 is seen.
 */
package com.daltalin.gm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.daltalin.gm.R;
import com.daltalin.gm.fragment.WithdrawalRecordFragment;
import com.daltalin.gm.viewmodel.WithdrawRecordViewModel;
import com.daltalin.gm.widget.ClickItemRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.core.ClickDispatcher;

/** The back button (binding_1) finishes the proxy fragment's activity once a proxy is set. */
public class FragmentWithdrawalRecordBindingImpl extends FragmentWithdrawalRecordBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The values are indexes into the bindings array that mapBindings fills, and they match
        // the casts in the private constructor.
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.refresh_layout, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
    }

    private final ImageView mboundView1;
    private View.OnClickListener backClick;

    public FragmentWithdrawalRecordBindingImpl(@NonNull View root, DataBindingComponent bindingComponent) {
        // 5 is the array size (the root plus four views); null means there are no included
        // layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FragmentWithdrawalRecordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[2], (SmartRefreshLayout) bindings[3], (ClickItemRecyclerView) bindings[4]);
        ((View) bindings[0]).setTag(null);
        mboundView1 = (ImageView) bindings[1];
        mboundView1.setTag(null);
        setRootTag(root);
        // Ends with invalidateAll, so the first rebind sees bit 0x4 and wires the back click.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x4 alone is enough to pass the 0x5 mask in executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /** Variable ids: 6 proxy, 8 vm. */
    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id other than 6 or 8 returns false, telling the caller this layout has no such
        // variable; an object of the wrong type for 6 or 8 throws ClassCastException.
        if (6 == variableId) {
            setProxy((WithdrawalRecordFragment) variable);
        } else if (8 == variableId) {
            setVm((WithdrawRecordViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public final void setVm(@Nullable WithdrawRecordViewModel vm) {
        // Stores the value only: it sets no dirty bit and requests no rebind.
        this.vm = vm;
    }

    @Override
    public final void setProxy(@Nullable WithdrawalRecordFragment proxy) {
        this.fragment = proxy;
        synchronized (this) {
            // Bit 0x1 marks that the proxy changed.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x5 covers the proxy bit and the invalidate bit. For example, after construction the
        // flags are 0x4, and 0x4 & 0x5 = 4, so the listener is created. A later setProxy gives
        // 0x1, but backClick is already set, so nothing changes.
        if ((dirtyFlags & 0x5L) != 0 && backClick == null) {
            // Built once with this binding; later proxy changes do not replace it.
            backClick = new ClickDispatcher(0, 5, this);
            mboundView1.setOnClickListener(backClick);
        }
    }

    /**
     * All bits start set, so the binding counts as pending until executeBindings; the constructor
     * then narrows the value to 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
