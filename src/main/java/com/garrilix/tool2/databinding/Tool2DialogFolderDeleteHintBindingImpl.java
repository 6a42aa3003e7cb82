/*
 * Wires the two buttons of the delete hint dialog to the dialog reached through a
 * DeleteHintHolder. The constructor maps the views and creates a ClickDispatcher for cancel and
 * one for delete, then invalidateAll sets bit 0x2 so executeBindings attaches them. A click
 * reaches handleClick, which runs the dialog's cancel or delete callback and then dismisses the
 * dialog.
 */
package com.garrilix.tool2.databinding;

import android.view.View;

import com.garrilix.tool2.R;
import com.garrilix.tool2.base.module.privacy_player.privacyFolder.dialog.FolderDeleteHintDialog;

import app.core.ActionHandler4;
import app.core.ClickDispatcher;
import core.DeleteHintHolder;

public class Tool2DialogFolderDeleteHintBindingImpl extends Tool2DialogFolderDeleteHintBinding implements ActionHandler4 {

    /**
     * Title and content are found by id and go into slots 3 and 4, after the root in slot 0 and
     * the two tagged buttons in slots 1 and 2.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.tvContent, 4);
    }
    // listeners
    public final ClickDispatcher mOldPresenterDeleteAndroidViewViewOnClickListener;
    public final ClickDispatcher mOldPresenterCancelAndroidViewViewOnClickListener;

    public Tool2DialogFolderDeleteHintBindingImpl(View root, androidx.databinding.DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private Tool2DialogFolderDeleteHintBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 and 2 become tvCancel and tvDelete; the title and content slots are not kept.
        super(bindingComponent, root
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        this.tvCancel.setTag(null);
        this.tvDelete.setTag(null);
        setRootTag(root);
        // listeners
        mOldPresenterDeleteAndroidViewViewOnClickListener = new ClickDispatcher(2, 3, this);
        // The dispatcher numbers match handleClick: 1 cancels, 2 deletes. invalidateAll comes
        // after them so the rebind finds both already built.
        mOldPresenterCancelAndroidViewViewOnClickListener = new ClickDispatcher(1, 3, this);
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
        // Id 4 is the presenter; any other id returns false.
        if (4 == variableId) {
            setPresenter((DeleteHintHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the holder and sets bit 0x1. No view changes follow from that bit, since handleClick
     * reads mPresenter on each click.
     */
    @Override
    public final void setPresenter(DeleteHintHolder Presenter) {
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
     * Zeroes the flags under the lock before binding; only the 0x2 bit attaches the two listeners.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.tvCancel.setOnClickListener(mOldPresenterCancelAndroidViewViewOnClickListener);
            this.tvDelete.setOnClickListener(mOldPresenterDeleteAndroidViewViewOnClickListener);
        }
    }

    /**
     * Both cases run the chosen callback before dismiss. With no presenter set the click does
     * nothing, and any number other than 1 or 2 matches no case.
     */
    @Override
    public final void handleClick(int sourceId) {
        switch (sourceId) {
            case 1: {
                DeleteHintHolder presenter = this.mPresenter;
                if (presenter != null) {
                    FolderDeleteHintDialog dialog = presenter.dialog;
                    dialog.getOnCancel().invoke();
                    dialog.dismiss();
                }
                break;
            }
            case 2: {
                DeleteHintHolder presenter = this.mPresenter;
                if (presenter != null) {
                    FolderDeleteHintDialog dialog = presenter.dialog;
                    dialog.getOnDelete().invoke();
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
