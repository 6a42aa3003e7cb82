/*
 * Connects the delete hint dialog's close, cancel and delete views to the dialog held by a
 * FolderDeleteHolder. The constructor maps the views and builds three ClickDispatchers, then
 * invalidateAll marks bit 0x2 so the next executeBindings attaches them. Each click goes to
 * handleClick, which gets the presenter's dialog, runs the matching callback and dismisses it.
 * Cancel and close both end in getOnCancel; only delete runs getOnDelete.
 */
package com.garrilix.tool2.databinding;

import android.view.View;

import com.garrilix.tool2.R;
import com.garrilix.tool2.base.module.privacyFolder2.dialog.FolderDeleteHintDialog;

import app.core.ActionHandler4;
import app.core.ClickDispatcher;
import app.core.FolderDeleteHolder;

public class Tool2DialogFolderDeleteHint2BindingImpl extends Tool2DialogFolderDeleteHint2Binding implements ActionHandler4 {

    /**
     * Title and content have ids but no expressions, so they get slots 4 and 5, after the root and
     * the three tagged views in slots 0 to 3.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 4);
        sViewsWithIds.put(R.id.tvContent, 5);
    }
    // listeners
    public final ClickDispatcher mOldPresenterDeleteAndroidViewViewOnClickListener;
    /**
     * The dispatcher numbers line up with handleClick: 1 cancels, 2 deletes, 3 closes.
     */
    public final ClickDispatcher mOldPresenterCloseAndroidViewViewOnClickListener;
    public final ClickDispatcher mOldPresenterCancelAndroidViewViewOnClickListener;

    public Tool2DialogFolderDeleteHint2BindingImpl(View root, androidx.databinding.DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private Tool2DialogFolderDeleteHint2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3, 1 and 2 become ivClose, tvCancel and tvDelete; slots 4 and 5 are mapped but not
        // stored.
        super(bindingComponent, root
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.ivClose.setTag(null);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        this.tvCancel.setTag(null);
        this.tvDelete.setTag(null);
        setRootTag(root);
        // listeners
        mOldPresenterDeleteAndroidViewViewOnClickListener = new ClickDispatcher(2, 3, this);
        mOldPresenterCloseAndroidViewViewOnClickListener = new ClickDispatcher(3, 3, this);
        mOldPresenterCancelAndroidViewViewOnClickListener = new ClickDispatcher(1, 3, this);
        // Called last, so all dispatchers exist before the requested rebind attaches them.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 4 maps to the presenter. Other ids return false, and a value that is not a
        // FolderDeleteHolder fails at the cast.
        if (4 == variableId) {
            setPresenter((FolderDeleteHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the holder and flags bit 0x1. executeBindings ignores that bit because each
     * click fetches mPresenter when it happens.
     */
    @Override
    public final void setPresenter(FolderDeleteHolder Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Flags are read and zeroed under the lock; listeners are attached only when the 0x2 bit from
     * invalidateAll is present.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.ivClose.setOnClickListener(mOldPresenterCloseAndroidViewViewOnClickListener);
            this.tvCancel.setOnClickListener(mOldPresenterCancelAndroidViewViewOnClickListener);
            this.tvDelete.setOnClickListener(mOldPresenterDeleteAndroidViewViewOnClickListener);
        }
    }

    /**
     * Each case invokes its callback before dismiss, so the callback runs while the dialog is
     * still showing; a null presenter skips both steps.
     */
    @Override
    public final void handleClick(int sourceId) {
        switch (sourceId) {
            case 1: {
                FolderDeleteHolder presenter = this.mPresenter;
                if (presenter != null) {
                    FolderDeleteHintDialog dialog = presenter.dialog;
                    dialog.getOnCancel().invoke();
                    dialog.dismiss();
                }
                break;
            }
            case 2: {
                FolderDeleteHolder presenter = this.mPresenter;
                if (presenter != null) {
                    FolderDeleteHintDialog dialog = presenter.dialog;
                    dialog.getOnDelete().invoke();
                    dialog.dismiss();
                }
                break;
            }
            case 3: {
                // closing the dialog counts as cancelling
                FolderDeleteHolder presenter = this.mPresenter;
                if (presenter != null) {
                    FolderDeleteHintDialog dialog = presenter.dialog;
                    dialog.getOnCancel().invoke();
                    dialog.dismiss();
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): null
    flag mapping end*/
}
