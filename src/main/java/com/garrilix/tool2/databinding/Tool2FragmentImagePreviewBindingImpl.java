/*
 * Fills the preview page binding from its inflated views and passes the handler on to the included
 * top bar. The constructor maps the layout into three slots, registers the top bar as a contained
 * binding and marks everything dirty. setHandler and setVariable set bit 0x1. executeBindings
 * reads and clears the flags under the object's lock, pushes the handler down, then runs the top
 * bar's own pending bindings.
 */
package com.garrilix.tool2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.garrilix.tool2.R;

import app.core.FragmentBindingHandler;

/** Slot 1 is the included top bar, slot 2 the pager; the handler is passed on to the top bar. */
public class Tool2FragmentImagePreviewBindingImpl extends Tool2FragmentImagePreviewBinding {
    /**
     * There are three slots: 0 is the root, 1 the included top bar and 2 the pager. The root
     * includes tool2_layout_preview_top at slot 1.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(3);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sIncludes.setIncludes(0, new String[] {"tool2_layout_preview_top"}, new int[] {1}, new int[] {R.layout.tool2_layout_preview_top});
        sViewsWithIds.put(R.id.viewPager, 2);
    }

    /**
     * Starts with every bit set, but invalidateAll in the constructor replaces this with 0x2
     * before any bind.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public Tool2FragmentImagePreviewBindingImpl(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private Tool2FragmentImagePreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (Tool2LayoutPreviewTopBinding) bindings[1], (ViewPager2) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setContainedBinding(layoutTop);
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
        // Variable id 2 is the only one accepted; any other id returns false and nothing is
        // stored.
        if (variableId != 2) return false;
        setHandler((FragmentBindingHandler) variable);
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets 0x2, not 0x1, so a full invalidate on its own does not push the handler to the
            // top bar again; the top bar is invalidated separately.
            mDirtyFlags = 0x2L;
        }
        layoutTop.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) return true;
        }
        return layoutTop.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and clears the flags in one locked step, so a handler set while this bind runs
        // marks a new rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            layoutTop.setHandler(mHandler);
        }
        executeBindingsOn(layoutTop);
    }
}
