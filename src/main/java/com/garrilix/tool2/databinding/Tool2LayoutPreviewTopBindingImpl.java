/*
 * Fills the preview top bar binding and sets the handler as the back button's click listener. The
 * constructor maps the root and two TextViews into three slots and requests a first bind.
 * setHandler, or setVariable with id 2, stores the handler and sets bit 0x1. executeBindings
 * clears the flags under the lock and sets the listener when bit 0x1 or 0x2 was set.
 */
package com.garrilix.tool2.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garrilix.tool2.R;

import app.core.FragmentBindingHandler;

/** Binds the handler to the back button (slot 1); the counter (slot 2) is set by the page. */
public class Tool2LayoutPreviewTopBindingImpl extends Tool2LayoutPreviewTopBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only tvPageIndex is mapped by id; slot 1 reaches ivBack through its view tag, which the
        // constructor clears once it is mapped.
        sViewsWithIds.put(R.id.tvPageIndex, 2);
    }

    private long mDirtyFlags = 0xffffffffffffffffL;

    public Tool2LayoutPreviewTopBindingImpl(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private Tool2LayoutPreviewTopBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[1], (TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        ivBack.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setHandler(FragmentBindingHandler handler) {
        mHandler = handler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != 2) return false;
        setHandler((FragmentBindingHandler) variable);
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 0x3 covers both the handler bit and the invalidate bit, so the first bind after
        // construction sets the listener even while the handler is still null, which leaves the
        // back button with no click listener.
        if ((dirtyFlags & 0x3L) != 0) {
            ivBack.setOnClickListener(mHandler);
        }
    }
}
