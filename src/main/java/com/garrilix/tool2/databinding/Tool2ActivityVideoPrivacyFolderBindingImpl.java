/*
 * Binds the video privacy folder screen's layout to a VideoPrivacyFolderPresenter and turns taps
 * on four views into presenter or activity actions. The constructor maps the inflated views,
 * builds one ClickDispatcher per clickable view and calls invalidateAll, which marks bit 0x2 and
 * asks for a rebind. executeBindings then attaches the dispatchers, and every tap comes back
 * through handleClick, which reads mPresenter at that moment. A null presenter turns every tap
 * into a no-op.
 */
package com.garrilix.tool2.databinding;

import android.os.Bundle;
import android.view.View;

import com.garrilix.lib_photo_select.ui.ToolLibPhotoSelectActivity;
import com.garrilix.tool2.R;
import com.garrilix.tool2.base.module.privacy_player.privacyFolder.video.VideoPrivacyFolderActivity;
import com.garrilix.tool2.base.module.privacy_player.privacyFolder.video.VideoPrivacyFolderPresenter;
import com.garrilix.tool2.base.module.privacy_player.ui.ToolPhotoSelectFragment;

import java.util.ArrayList;

import app.core.ActionHandler4;
import app.core.ClickDispatcher;
import kotlin.collections.CollectionsKt;
import app.core.PrivacyVideoItem;

public class Tool2ActivityVideoPrivacyFolderBindingImpl extends Tool2ActivityVideoPrivacyFolderBinding implements ActionHandler4 {

    /**
     * Views that have ids but no binding expressions get fixed slots 5 to 13, after the root in
     * slot 0 and the four tagged views in slots 1 to 4.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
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
    // views
    public final com.ruffian.library.widget.RTextView mboundView3;
    // listeners
    public final ClickDispatcher mOldPresenterDeleteAndroidViewViewOnClickListener;
    /**
     * Each dispatcher is built with a number that matches a case in handleClick: 1 finishes, 2
     * toggles select-all, 3 deletes, 4 opens the photo select fragment.
     */
    public final ClickDispatcher mOldPresenterGoPrivacyAndroidViewViewOnClickListener;
    public final ClickDispatcher mOldPresenterFinishAndroidViewViewOnClickListener;
    public final ClickDispatcher mOldPresenterSelectAllAndroidViewViewOnClickListener;

    public Tool2ActivityVideoPrivacyFolderBindingImpl(View root, androidx.databinding.DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }
    private Tool2ActivityVideoPrivacyFolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1, 2, 4 and 7 to 12 go to the base class and slot 3 is kept here as mboundView3;
        // slots 5, 6 and 13 are mapped but not stored.
        super(bindingComponent, root
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (com.drake.statelayout.StateLayout) bindings[9]
            , (com.ruffian.library.widget.RTextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            );
        this.ivAdd.setTag(null);
        this.layoutSelectAll.setTag(null);
        this.ivBack.setTag(null);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        this.mboundView3 = (com.ruffian.library.widget.RTextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mOldPresenterDeleteAndroidViewViewOnClickListener = new ClickDispatcher(3, 3, this);
        mOldPresenterGoPrivacyAndroidViewViewOnClickListener = new ClickDispatcher(4, 3, this);
        mOldPresenterFinishAndroidViewViewOnClickListener = new ClickDispatcher(1, 3, this);
        mOldPresenterSelectAllAndroidViewViewOnClickListener = new ClickDispatcher(2, 3, this);
        // Must run after the dispatchers are built, since the rebind it requests attaches them.
        invalidateAll();
    }

    /**
     * Replaces all flags with bit 0x2, the bit that attaches listeners. Until this runs, the
     * field's every-bit-set initial value keeps the binding pending.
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
     * Only id 4, the presenter, is accepted; other ids return false, and a value of another type
     * fails at the cast.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setPresenter((VideoPrivacyFolderPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1 and requests a rebind, yet executeBindings does nothing for that bit: the
     * listeners read mPresenter when clicked, so storing it is enough.
     */
    @Override
    public final void setPresenter(VideoPrivacyFolderPresenter Presenter) {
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
     * Flags are read and zeroed under the lock, so a bit set during binding survives for the next
     * pass. A pass caused by setPresenter alone sees only 0x1 and leaves the views untouched.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.ivAdd.setOnClickListener(mOldPresenterGoPrivacyAndroidViewViewOnClickListener);
            this.layoutSelectAll.setOnClickListener(mOldPresenterSelectAllAndroidViewViewOnClickListener);
            this.ivBack.setOnClickListener(mOldPresenterFinishAndroidViewViewOnClickListener);
            this.mboundView3.setOnClickListener(mOldPresenterDeleteAndroidViewViewOnClickListener);
        }
    }

    @Override
    public final void handleClick(int sourceId) {
        switch (sourceId) {
            case 1: {
                VideoPrivacyFolderPresenter presenter = this.mPresenter;
                if (presenter != null) {
                    presenter.activity.finish();
                }
                break;
            }
            case 2: {
                VideoPrivacyFolderPresenter presenter = this.mPresenter;
                if (presenter != null) {
                    VideoPrivacyFolderActivity activity = presenter.activity;
                    // The header checkbox's selected state is the all-selected flag: a tap when
                    // set clears the selection, a tap when clear selects every video.
                    if (activity.getMDatabind().ivCheckbox.isSelected()) {
                        activity.getMDatabind().ivCheckbox.setSelected(false);
                        activity.getAdapter().selectedPaths.clear();
                    } else {
                        // select all: fill the selection with the path of every video
                        activity.getMDatabind().ivCheckbox.setSelected(true);
                        // Clearing first keeps paths unique: with 3 videos and 1 already selected,
                        // adding without it would leave 4 entries.
                        activity.getAdapter().selectedPaths.clear();
                        ArrayList selectedPaths = activity.getAdapter().selectedPaths;
                        ArrayList videos = activity.getAdapter().items;
                        // The list is presized to the video count, with 10 as the fallback used
                        // only when the argument is not a collection.
                        ArrayList paths = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(videos, 10));
                        for (PrivacyVideoItem item : (ArrayList<PrivacyVideoItem>) videos) {
                            paths.add(item.file.getAbsolutePath());
                        }
                        selectedPaths.addAll(paths);
                    }
                    // Redraws every row in both branches so each checkbox follows the new
                    // selection.
                    activity.getAdapter().notifyDataSetChanged();
                }
                break;
            }
            case 3: {
                VideoPrivacyFolderPresenter presenter = this.mPresenter;
                if (presenter != null) {
                    presenter.delete();
                }
                break;
            }
            case 4: {
                VideoPrivacyFolderPresenter presenter = this.mPresenter;
                if (presenter != null) {
                    // The is_select_back flag goes to the fragment launch together with the
                    // activity's photoSelectLauncher.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_select_back", true);
                    ToolLibPhotoSelectActivity.Companion launcher = ToolLibPhotoSelectActivity.Companion;
                    ToolPhotoSelectFragment fragment = new ToolPhotoSelectFragment();
                    VideoPrivacyFolderActivity activity = presenter.activity;
                    launcher.replaceFragmentByLauncher(fragment, activity, bundle, activity.photoSelectLauncher, 1);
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
