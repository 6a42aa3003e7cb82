/*
 * Abstract view holder for the dialog_withdraw_small layout. It exposes text views, a
 * RoundedImageView, a close image, a StrokeTextView, a divider view, the ShapeConstraintLayout
 * background and the binding of an included layout. Unlike the other holders here, it tells the
 * base class to observe one local field, which the concrete subclass uses to track the included
 * binding. Static factories inflate the layout or bind an existing view through the default
 * DataBindingComponent.
 */
package com.common.withdraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.common.withdraw.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.garrilix.common.widget.RoundedImageView;
import com.garrilix.common.widget.StrokeTextView;

public abstract class DialogWithdrawSmallBinding extends ViewDataBinding {
    @NonNull
    public final TextView accountTv;

    @NonNull
    public final RoundedImageView avatarIv;

    @NonNull
    public final TextView channelTv;

    @NonNull
    public final ImageView closeIv;

    @NonNull
    public final TextView delayDescTv;

    @NonNull
    public final StrokeTextView ensureTv;

    @NonNull
    public final View line;

    @NonNull
    public final TextView moneyTv;

    /**
     * This is a child binding rather than a view. Its root is part of this layout, and the
     * subclass keeps its rebinding in step with this one.
     */
    @NonNull
    public final WithdrawSuccessSmallLayoutBinding withdrawSuccessSmallLayout;

    /**
     * Declared last, so in the constructor it comes after the included binding, not among the
     * other views.
     */
    @NonNull
    public final ShapeConstraintLayout shapeBg;

    public DialogWithdrawSmallBinding(Object _bindingComponent, View _root,
        TextView accountTv, RoundedImageView avatarIv, TextView channelTv, ImageView closeIv,
        TextView delayDescTv, StrokeTextView ensureTv, View line, TextView moneyTv,
        WithdrawSuccessSmallLayoutBinding withdrawSuccessSmallLayout, ShapeConstraintLayout shapeBg) {
        // The 1 reserves one observed local field, index 0, which the subclass uses for the
        // included binding.
        super(_bindingComponent, _root, 1);
        this.accountTv = accountTv;
        this.avatarIv = avatarIv;
        this.channelTv = channelTv;
        this.closeIv = closeIv;
        this.delayDescTv = delayDescTv;
        this.ensureTv = ensureTv;
        this.line = line;
        this.moneyTv = moneyTv;
        this.withdrawSuccessSmallLayout = withdrawSuccessSmallLayout;
        this.shapeBg = shapeBg;
    }

    @NonNull
    public static DialogWithdrawSmallBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<DialogWithdrawSmallBinding>inflateInternal(inflater, R.layout.dialog_withdraw_small, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogWithdrawSmallBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.<DialogWithdrawSmallBinding>inflateInternal(inflater, R.layout.dialog_withdraw_small, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static DialogWithdrawSmallBinding bind(@NonNull View view) {
        // Binds an existing view as this layout, and the result is cast to this abstract type.
        return (DialogWithdrawSmallBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_withdraw_small);
    }
}
