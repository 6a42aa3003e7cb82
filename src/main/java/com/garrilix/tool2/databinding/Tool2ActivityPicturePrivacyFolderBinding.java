/*
 * Declares the view fields and the presenter slot for the picture privacy folder layout, along
 * with static factories that inflate or bind that layout using the default binding component. A
 * generated subclass provides setPresenter and the click wiring. The inflate and bind factories
 * return that subclass through the data binding library.
 */
package com.garrilix.tool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drake.statelayout.StateLayout;
import com.garrilix.tool2.R;
import com.garrilix.tool2.base.module.privacy_player.privacyFolder.picture.PicturePrivacyFolderPresenter;
import com.ruffian.library.widget.RTextView;

public abstract class Tool2ActivityPicturePrivacyFolderBinding extends ViewDataBinding {

    /**
     * Each view field is set once in the constructor from the subclass's view lookup and is marked
     * not null for this layout.
     */
    @NonNull public final ImageView ivBack;
    @NonNull public final LinearLayout layoutSelectAll;
    @NonNull public final ImageView ivDelete;
    @NonNull public final ImageView ivCheckbox;
    @NonNull public final ConstraintLayout layoutBottom;
    @NonNull public final RecyclerView rlv;
    @NonNull public final StateLayout stateLayout;
    @NonNull public final RTextView tvConfirm;
    @NonNull public final TextView tvTitle;

    /**
     * The subclass's click handler reads this when a click arrives; it stays null until
     * setPresenter runs.
     */
    public PicturePrivacyFolderPresenter mPresenter;
    public abstract void setPresenter(@Nullable PicturePrivacyFolderPresenter Presenter);

    /**
     * When attachToParent is true, the root is added to parent; parent may be null when nothing is
     * attached.
     */
    @NonNull public static Tool2ActivityPicturePrivacyFolderBinding inflate(@NonNull  LayoutInflater inflater, @Nullable  ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.<Tool2ActivityPicturePrivacyFolderBinding>inflateInternal(inflater, R.layout.tool2_activity_picture_privacy_folder, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Same as the three-argument form with no parent and no attaching, so the caller must add the
     * root to a hierarchy.
     */
    @NonNull public static Tool2ActivityPicturePrivacyFolderBinding inflate(@NonNull  LayoutInflater inflater) {
        return ViewDataBinding.<Tool2ActivityPicturePrivacyFolderBinding>inflateInternal(inflater, R.layout.tool2_activity_picture_privacy_folder, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * view must be the root of this layout; the result is cast to this type.
     */
    public static Tool2ActivityPicturePrivacyFolderBinding bind(@NonNull  View view) {
        return (Tool2ActivityPicturePrivacyFolderBinding)ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.tool2_activity_picture_privacy_folder);
    }

    public Tool2ActivityPicturePrivacyFolderBinding(Object bindingComponent, View root
            , ImageView ivBack , LinearLayout layoutSelectAll , ImageView ivDelete , ImageView ivCheckbox , ConstraintLayout layoutBottom , RecyclerView rlv , StateLayout stateLayout , RTextView tvConfirm , TextView tvTitle
    ) {
        // Zero observable fields are registered, which is why the subclass's onFieldChange has
        // nothing to handle.
        super(bindingComponent, root, 0);
        this.ivBack = ivBack;
        this.layoutSelectAll = layoutSelectAll;
        this.ivDelete = ivDelete;
        this.ivCheckbox = ivCheckbox;
        this.layoutBottom = layoutBottom;
        this.rlv = rlv;
        this.stateLayout = stateLayout;
        this.tvConfirm = tvConfirm;
        this.tvTitle = tvTitle;
    }
}
