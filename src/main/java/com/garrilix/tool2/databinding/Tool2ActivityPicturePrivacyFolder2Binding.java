/*
 * Gives typed access to the views of the second picture folder screen, plus a presenter variable
 * whose type comes from the privacyFolder2 package. The concrete subclass supplies the views
 * through the constructor and implements setPresenter.
 */
package com.garrilix.tool2.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.ViewDataBinding;

import com.drake.statelayout.StateLayout;
import com.garrilix.tool2.base.module.privacyFolder2.picture.PicturePrivacyFolderPresenter;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

/** The second folder screen's views (edit mode, tick all, delete, add) plus the presenter variable. */
public abstract class Tool2ActivityPicturePrivacyFolder2Binding extends ViewDataBinding {
    /**
     * Each view field is final and set once, in the constructor.
     */
    public final RLinearLayout layoutBack;
    public final LinearLayout layoutMore;
    public final ImageView ivFinish;
    public final ImageView ivCheckbox;
    public final ConstraintLayout layoutBottom;
    public final RecyclerView rlv;
    public final StateLayout stateLayout;
    /** The "edit" button (id tvEdit). */
    public final RTextView tvConfirm;
    /**
     * Public, so code can assign it directly, but setPresenter is abstract, and a direct write
     * skips whatever the subclass does there.
     */
    public PicturePrivacyFolderPresenter mPresenter;

    /**
     * The subclass must pass the views in this exact order, since they share types and a mismatch
     * would not be caught.
     */
    protected Tool2ActivityPicturePrivacyFolder2Binding(Object bindingComponent, View root, RLinearLayout layoutBack,
            LinearLayout layoutMore, ImageView ivFinish, ImageView ivCheckbox, ConstraintLayout layoutBottom,
            RecyclerView rlv, StateLayout stateLayout, RTextView tvConfirm) {
        // 0 observed fields: a rebind comes only from variable setters, not from observable
        // fields.
        super(bindingComponent, root, 0);
        this.layoutBack = layoutBack;
        this.layoutMore = layoutMore;
        this.ivFinish = ivFinish;
        this.ivCheckbox = ivCheckbox;
        this.layoutBottom = layoutBottom;
        this.rlv = rlv;
        this.stateLayout = stateLayout;
        this.tvConfirm = tvConfirm;
    }

    /**
     * The subclass stores the presenter and schedules the bindings that read it.
     */
    public abstract void setPresenter(PicturePrivacyFolderPresenter presenter);
}
