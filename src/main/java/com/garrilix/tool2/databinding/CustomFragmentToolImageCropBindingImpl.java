/*
 * Wires the crop page's cancel and done buttons to click dispatchers that call back into
 * handleClick with ids 1 and 2. The listeners are set once, in the first executeBindings after
 * invalidateAll raises bit 0x2. setHolder only stores the holder and raises bit 0x1, and
 * handleClick reads the stored holder at click time.
 */
package com.garrilix.tool2.databinding;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garrilix.tool2.R;
import com.yalantis.ucrop.view.UCropView;

import app.core.ActionHandler4;
import app.core.ClickDispatcher;
import app.core.CropFragmentHolder;
import app.core.CropResultCallback;

/** Cancel (1) closes the page; done (2) crops and saves the picture, reported to CropResultCallback. */
public class CustomFragmentToolImageCropBindingImpl extends CustomFragmentToolImageCropBinding implements ActionHandler4 {
    /**
     * Only the crop view is listed, at index 3; the buttons fill indexes 1 and 2, and index 0 is
     * the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.uCropView, 3);
    }

    /**
     * 1 and 2 are the source ids that handleClick tells apart.
     */
    private final ClickDispatcher cancelListener = new ClickDispatcher(1, 3, this);
    private final ClickDispatcher doneListener = new ClickDispatcher(2, 3, this);
    /**
     * All bits start set until the constructor's invalidateAll replaces them with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CustomFragmentToolImageCropBindingImpl(View root, DataBindingComponent bindingComponent) {
        // Allocates 4 binding slots: the root, the two buttons and the crop view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private CustomFragmentToolImageCropBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (UCropView) bindings[3], (TextView) bindings[1], (TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        // Clearing the tags drops data binding's layout markers so the views carry no tags.
        cancelButton.setTag(null);
        doneButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setHolder(CropFragmentHolder holder) {
        mHolder = holder;
        synchronized (this) {
            // Bit 0x1 only requests a rebind, because executeBindings ignores it; the holder takes
            // effect at the next click.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 3 is accepted; any other id returns false, so the caller knows it was
        // not set.
        if (variableId != 3) return false;
        setHolder((CropFragmentHolder) variable);
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x2 rather than ORing it in, so a pending holder bit is dropped, which does
            // no harm since that bit triggers no work.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True when any dirty bit is set, including the holder-only bit.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so no field change can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copies and clears the flags under the lock, so a setHolder that arrives during
            // binding schedules its own pass.
            mDirtyFlags = 0;
        }
        // Listeners are set only on a full invalidate; because they read mHolder on each click,
        // they need no re-setting when the holder changes.
        if ((dirtyFlags & 0x2L) != 0) {
            cancelButton.setOnClickListener(cancelListener);
            doneButton.setOnClickListener(doneListener);
        }
    }

    @Override
    public void handleClick(int sourceId) {
        CropFragmentHolder holder = mHolder;
        // With no holder yet, clicks do nothing.
        if (holder == null) return;
        if (sourceId == 1) {
            // A fragment that is not attached returns a null activity, and then nothing is
            // finished.
            Activity activity = holder.fragment.getActivity();
            if (activity != null) activity.finish();
        } else {
            // Any source id other than 1, in practice 2, crops to JPEG at quality 90; the result
            // goes to a callback built on the fragment.
            holder.fragment.getCropImageView2().cropAndSaveImage(Bitmap.CompressFormat.JPEG, 90, new CropResultCallback(holder.fragment));
        }
    }
}
