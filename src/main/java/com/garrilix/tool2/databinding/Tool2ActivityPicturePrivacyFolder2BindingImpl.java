/*
 * Connects the picture privacy folder layout to a PicturePrivacyFolderPresenter and turns four
 * view clicks into presenter and activity actions. The constructor finds the views, creates four
 * click dispatchers tagged 1 to 4, and calls invalidateAll. The 0x2 flag that invalidateAll sets
 * makes executeBindings attach those dispatchers to their views. Clicks come back through
 * handleClick, which reads mPresenter when the click arrives, so nothing happens until
 * setPresenter has run. mDirtyFlags holds the pending work, and each method reads and writes it
 * under the instance lock.
 */
package com.garrilix.tool2.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.drake.statelayout.StateLayout;
import com.garrilix.tool2.R;
import com.garrilix.tool2.base.module.privacyFolder2.picture.PicturePrivacyFolderActivity;
import com.garrilix.tool2.base.module.privacyFolder2.picture.PicturePrivacyFolderPresenter;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

import java.io.File;
import java.util.ArrayList;

import app.core.ActionHandler4;
import app.core.ClickDispatcher;
import kotlin.collections.CollectionsKt;
import core.PermissionCallback;
import app.core.PermissionRequester;
import app.core.PermissionRequest;

public class Tool2ActivityPicturePrivacyFolder2BindingImpl extends Tool2ActivityPicturePrivacyFolder2Binding implements ActionHandler4 {

    /**
     * Maps the layout ids of views found by id to slots 5 to 14 of the array that mapBindings
     * fills. Slots 0 to 4 hold the root and the views tagged in the layout.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.statusBar, 5);
        sViewsWithIds.put(R.id.layoutTitle, 6);
        sViewsWithIds.put(R.id.tvTitle, 7);
        sViewsWithIds.put(R.id.tvEdit, 8);
        sViewsWithIds.put(R.id.layoutTip, 9);
        sViewsWithIds.put(R.id.stateLayout, 10);
        sViewsWithIds.put(R.id.rlv, 11);
        sViewsWithIds.put(R.id.layoutBottom, 12);
        sViewsWithIds.put(R.id.ivCheckbox, 13);
        sViewsWithIds.put(R.id.tvCheckbox, 14);
    }
    /**
     * Slot 3 of the layout, kept in this class only so it can receive the delete listener.
     */
    public final RTextView mboundView3;
    /**
     * Each dispatcher's first constructor argument is the case it matches in handleClick: delete
     * 3, add 4, back 1 and select-all 2.
     */
    public final ClickDispatcher deleteCallback;
    public final ClickDispatcher addCallback;
    public final ClickDispatcher backCallback;
    public final ClickDispatcher selectAllCallback;

    public Tool2ActivityPicturePrivacyFolder2BindingImpl(View root, DataBindingComponent bindingComponent) {
        // Asks for 15 slots, covering indices 0 to 14. Slots 5, 6, 7, 9 and 14 are located but not
        // kept by this class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }
    private Tool2ActivityPicturePrivacyFolder2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must follow the base-class constructor. Slots 4, 2, 1, 13, 12, 11, 10 and
        // 8 become its view fields.
        super(bindingComponent, root
            , (RLinearLayout) bindings[4]
            , (LinearLayout) bindings[2]
            , (ImageView) bindings[1]
            , (ImageView) bindings[13]
            , (ConstraintLayout) bindings[12]
            , (RecyclerView) bindings[11]
            , (StateLayout) bindings[10]
            , (RTextView) bindings[8]
            );
        // Clears the tags the layout used to locate these views, which leaves the views' tags
        // free.
        this.layoutBack.setTag(null);
        this.layoutMore.setTag(null);
        this.ivFinish.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.mboundView3 = (RTextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        deleteCallback = new ClickDispatcher(3, 3, this);
        addCallback = new ClickDispatcher(4, 3, this);
        backCallback = new ClickDispatcher(1, 3, this);
        selectAllCallback = new ClickDispatcher(2, 3, this);
        // Must come last, after the views and dispatchers exist, so that the rebind it requests
        // can attach the listeners.
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x2 rather than OR-ing it in. A pending 0x1 is dropped, which
     * changes nothing because executeBindings tests only 0x2.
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
     * No observable fields are registered, so no field change can ever require a rebind.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only variable id 4, the presenter, is accepted; it is the same id that setPresenter passes
     * to notifyPropertyChanged. Any other id returns false, and a value of the wrong type throws
     * ClassCastException at the cast.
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
     * Sets 0x1, but executeBindings never tests 0x1, so the rebind changes no view. The new
     * presenter takes effect on the next click, because handleClick reads the field at that point.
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
     * Copies and zeroes the flags in one locked step, so a flag raised while binding runs is kept
     * for the next pass.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only after invalidateAll: layoutBack gets id 4, layoutMore id 2,
        // ivFinish id 1 and mboundView3 id 3.
        if ((dirtyFlags & 0x2L) != 0) {
            this.layoutBack.setOnClickListener(addCallback);
            this.layoutMore.setOnClickListener(selectAllCallback);
            this.ivFinish.setOnClickListener(backCallback);
            this.mboundView3.setOnClickListener(deleteCallback);
        }
    }

    /**
     * Every case checks the local copy of the presenter first, so a click before setPresenter, or
     * after the presenter is set to null, does nothing.
     */
    @Override
    public final void handleClick(int sourceId) {
        PicturePrivacyFolderPresenter presenter = mPresenter;
        switch(sourceId) {
            case 4: {
                if (presenter != null) {
                    PicturePrivacyFolderActivity activity = presenter.activity;
                    // Builds a request for both media read permissions with automatic requesting
                    // turned off. It attaches a rationale message, then starts the request with a
                    // callback tied to the activity.
                    PermissionRequest permissionRequest = new PermissionRequest(activity);
                    permissionRequest.addPermission("android.permission.READ_MEDIA_VIDEO");
                    permissionRequest.addPermission("android.permission.READ_MEDIA_IMAGES");
                    permissionRequest.setAutoRequest(false);
                    permissionRequest.rationale = new PermissionRequester("\u6dfb\u52a0\u89c6\u9891\u9700\u8981\u8bbf\u95ee\u56fe\u5e93\uff0c\u9700\u8981\u7533\u8bf7\u591a\u5a92\u4f53\u89c6\u9891\u6743\u9650\uff0c\u8bf7\u5148\u5141\u8bb8\u3002", 1);
                    permissionRequest.request(new PermissionCallback(activity, 0));
                }
                break;
            }
            case 1: {
                if (presenter != null) {
                    PicturePrivacyFolderActivity activity = presenter.activity;
                    // in edit mode the back button only leaves edit mode
                    if (activity.getAdapter().editMode) {
                        activity.setEditMode(false);
                    } else {
                        activity.finish();
                    }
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
                    // Toggles select-all. If the checkbox is selected, selectedPaths is emptied.
                    // Otherwise selectedPaths is cleared and refilled with each file's absolute
                    // path, so three files give exactly three paths and none are left over from an
                    // earlier selection.
                    if (activity.getMDatabind().ivCheckbox.isSelected()) {
                        activity.getMDatabind().ivCheckbox.setSelected(false);
                        activity.getAdapter().selectedPaths.clear();
                    } else {
                        activity.getMDatabind().ivCheckbox.setSelected(true);
                        activity.getAdapter().selectedPaths.clear();
                        ArrayList selectedPaths = activity.getAdapter().selectedPaths;
                        ArrayList files = activity.getAdapter().files;
                        // Kotlin's collectionSizeOrDefault returns the list's size for an
                        // ArrayList, so the capacity matches the path count; 10 is used only when
                        // the argument is not a collection.
                        ArrayList<String> paths = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(files, 10));
                        for (File file : (ArrayList<File>) files) {
                            paths.add(file.getAbsolutePath());
                        }
                        selectedPaths.addAll(paths);
                    }
                    // Redraws every row after either branch, so each item's selected state follows
                    // selectedPaths.
                    activity.getAdapter().notifyDataSetChanged();
                }
                break;
            }
        }
    }
    // 0x1L: presenter changed, 0x2L: click listeners need binding
    public long mDirtyFlags = 0xffffffffffffffffL;
}
