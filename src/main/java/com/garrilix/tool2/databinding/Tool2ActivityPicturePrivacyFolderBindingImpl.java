/*
 * Wires the picture privacy folder layout to its presenter. executeBindings attaches four click
 * dispatchers, tagged 1 to 4, to views. handleClick routes each click to opening the photo
 * selector, finishing the activity, deleting, or toggling select-all. The constructor finds the
 * views, builds the dispatchers and calls invalidateAll, whose 0x2 flag triggers the listener
 * wiring on the next binding pass. The presenter is read when a click arrives, so clicks do
 * nothing until setPresenter has run. Each method reads and writes mDirtyFlags under the instance
 * lock.
 */
package com.garrilix.tool2.databinding;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.drake.statelayout.StateLayout;
import com.garrilix.lib_photo_select.ui.ToolLibPhotoSelectActivity;
import com.garrilix.tool2.R;
import com.garrilix.tool2.base.module.privacy_player.privacyFolder.picture.PicturePrivacyFolderActivity;
import com.garrilix.tool2.base.module.privacy_player.privacyFolder.picture.PicturePrivacyFolderPresenter;
import com.garrilix.tool2.base.module.privacy_player.ui.ToolPhotoSelectFragment;
import com.ruffian.library.widget.RTextView;

import java.io.File;
import java.util.ArrayList;

import app.core.ActionHandler4;
import app.core.ClickDispatcher;
import kotlin.collections.CollectionsKt;

public class Tool2ActivityPicturePrivacyFolderBindingImpl extends Tool2ActivityPicturePrivacyFolderBinding implements ActionHandler4 {

    /**
     * Slots 5 to 13 hold views found by id; slots 0 to 4 hold the root and the views tagged in the
     * layout.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.statusBar, 5);
        sViewsWithIds.put(R.id.layoutTitle, 6);
        sViewsWithIds.put(R.id.tvTitle, 7);
        sViewsWithIds.put(R.id.tvEdit, 8);
        sViewsWithIds.put(R.id.stateLayout, 9);
        sViewsWithIds.put(R.id.rlv, 10);
        sViewsWithIds.put(R.id.layoutBottom, 11);
        sViewsWithIds.put(R.id.ivCheckbox, 12);
        sViewsWithIds.put(R.id.tvCheckbox, 13);
    }
    /**
     * Slot 3, held in this class only so it can receive the delete listener.
     */
    public final RTextView mboundView3;
    /**
     * Dispatcher ids match the cases in handleClick: delete 3, add 4, back 1 and select-all 2.
     */
    public final ClickDispatcher deleteCallback;
    public final ClickDispatcher addCallback;
    public final ClickDispatcher backCallback;
    public final ClickDispatcher selectAllCallback;

    public Tool2ActivityPicturePrivacyFolderBindingImpl(View root, DataBindingComponent bindingComponent) {
        // Asks for 14 slots, covering indices 0 to 13. Slots 5, 6 and 13 are located but not kept.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }
    private Tool2ActivityPicturePrivacyFolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must follow the base constructor. Slots 4, 2, 1, 12, 11, 10, 9, 8 and 7
        // become ivBack, layoutSelectAll, ivDelete, ivCheckbox, layoutBottom, rlv, stateLayout,
        // tvConfirm and tvTitle.
        super(bindingComponent, root
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[2]
            , (ImageView) bindings[1]
            , (ImageView) bindings[12]
            , (ConstraintLayout) bindings[11]
            , (RecyclerView) bindings[10]
            , (StateLayout) bindings[9]
            , (RTextView) bindings[8]
            , (TextView) bindings[7]
            );
        // Clears the lookup tags the layout set, which leaves the views' tags free.
        this.ivBack.setTag(null);
        this.layoutSelectAll.setTag(null);
        this.ivDelete.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.mboundView3 = (RTextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        deleteCallback = new ClickDispatcher(3, 3, this);
        addCallback = new ClickDispatcher(4, 3, this);
        backCallback = new ClickDispatcher(1, 3, this);
        selectAllCallback = new ClickDispatcher(2, 3, this);
        // Runs after the views and dispatchers exist, so the pass it requests can attach the
        // listeners.
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x2. A pending 0x1 is lost, with no effect, because only 0x2 is
     * tested when binding.
     */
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

    /**
     * With zero observable fields registered, nothing here can trigger a rebind.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only id 4, the presenter, is accepted; any other id returns false.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setPresenter((PicturePrivacyFolderPresenter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * executeBindings never tests the 0x1 flag set here, so the new presenter changes no view. It
     * simply becomes the one handleClick reads on the next click.
     */
    @Override
    public final void setPresenter(PicturePrivacyFolderPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Reading and zeroing the flags under one lock keeps any flag raised during binding for the
     * next pass.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Wiring: ivBack gets id 4, layoutSelectAll id 2, ivDelete id 1 and mboundView3 id 3.
        if ((dirtyFlags & 0x2L) != 0) {
            this.ivBack.setOnClickListener(addCallback);
            this.layoutSelectAll.setOnClickListener(selectAllCallback);
            this.ivDelete.setOnClickListener(backCallback);
            this.mboundView3.setOnClickListener(deleteCallback);
        }
    }

    /**
     * Reads mPresenter once into a local, so every check and use within a case sees the same
     * value. A null presenter makes each case do nothing.
     */
    @Override
    public final void handleClick(int sourceId) {
        PicturePrivacyFolderPresenter presenter = mPresenter;
        switch(sourceId) {
            case 4: {
                if (presenter != null) {
                    // A new bundle and fragment are built on each click. is_select_back is set to
                    // true, and both are handed over together with the activity's selectLauncher.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_select_back", true);
                    ToolLibPhotoSelectActivity.Companion photoSelectLauncher = ToolLibPhotoSelectActivity.Companion;
                    ToolPhotoSelectFragment fragment = new ToolPhotoSelectFragment();
                    PicturePrivacyFolderActivity activity = presenter.activity;
                    photoSelectLauncher.replaceFragmentByLauncher(fragment, activity, bundle, activity.selectLauncher, 0);
                }
                break;
            }
            case 1: {
                if (presenter != null) {
                    presenter.activity.finish();
                }
                break;
            }
            case 3: {
                if (presenter != null) {
                    presenter.delete();
                }
                break;
            }
            case 2: {
                if (presenter != null) {
                    PicturePrivacyFolderActivity activity = presenter.activity;
                    // If the checkbox is already selected, the selection is emptied. Otherwise it
                    // is cleared and refilled from files, so a folder of five files ends with
                    // exactly five selected paths.
                    if (activity.getMDatabind().ivCheckbox.isSelected()) {
                        activity.getMDatabind().ivCheckbox.setSelected(false);
                        activity.getAdapter().selectedPaths.clear();
                    } else {
                        activity.getMDatabind().ivCheckbox.setSelected(true);
                        activity.getAdapter().selectedPaths.clear();
                        ArrayList selectedPaths = activity.getAdapter().selectedPaths;
                        ArrayList files = activity.getAdapter().files;
                        // collectionSizeOrDefault returns the list's size here, so the capacity
                        // matches the number of paths added.
                        ArrayList<String> paths = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(files, 10));
                        for (File file : (ArrayList<File>) files) {
                            paths.add(file.getAbsolutePath());
                        }
                        selectedPaths.addAll(paths);
                    }
                    // Redraws all rows so their check state follows the new selectedPaths.
                    activity.getAdapter().notifyDataSetChanged();
                }
                break;
            }
        }
    }
    // 0x1L: presenter changed, 0x2L: click listeners need binding
    public long mDirtyFlags = 0xffffffffffffffffL;
}
