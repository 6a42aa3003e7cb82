/*
 * Abstract view holder for the dialog_withdraw_select_pay_type_common layout. It exposes the close
 * image, the withdraw ShapeTextView and two selectable ConstraintLayout rows, each with its own
 * indicator image. Static factories inflate the layout or bind an existing view through the
 * default DataBindingComponent. The concrete subclass supplies the views to the constructor.
 */
package com.common.withdraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.common.withdraw.R;
import com.hjq.shape.view.ShapeTextView;

public abstract class DialogWithdrawSelectPayTypeCommonBinding extends ViewDataBinding {
    @NonNull
    public final ImageView closeIv;

    @NonNull
    public final ShapeTextView withdrawTv;

    @NonNull
    public final ImageView wxSelectIv;

    @NonNull
    public final ConstraintLayout wxSelectLayout;

    @NonNull
    public final ImageView zfbSelectIv;

    @NonNull
    public final ConstraintLayout zfbSelectLayout;

    public DialogWithdrawSelectPayTypeCommonBinding(Object _bindingComponent, View _root,
        ImageView closeIv, ShapeTextView withdrawTv, ImageView wxSelectIv,
        ConstraintLayout wxSelectLayout, ImageView zfbSelectIv, ConstraintLayout zfbSelectLayout) {
        // Passing 0 declares no observed local fields, so no observable data drives this binding.
        super(_bindingComponent, _root, 0);
        this.closeIv = closeIv;
        this.withdrawTv = withdrawTv;
        this.wxSelectIv = wxSelectIv;
        this.wxSelectLayout = wxSelectLayout;
        this.zfbSelectIv = zfbSelectIv;
        this.zfbSelectLayout = zfbSelectLayout;
    }

    @NonNull
    public static DialogWithdrawSelectPayTypeCommonBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflation goes through the shared data-binding path, keyed by this layout id, and the
        // result is typed as this abstract class.
        return ViewDataBinding.<DialogWithdrawSelectPayTypeCommonBinding>inflateInternal(inflater, R.layout.dialog_withdraw_select_pay_type_common, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogWithdrawSelectPayTypeCommonBinding inflate(
        @NonNull LayoutInflater inflater) {
        // Shorthand for the three-argument inflate with no parent and no attaching.
        return ViewDataBinding.<DialogWithdrawSelectPayTypeCommonBinding>inflateInternal(inflater, R.layout.dialog_withdraw_select_pay_type_common, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static DialogWithdrawSelectPayTypeCommonBinding bind(@NonNull View view) {
        // Reuses the default component, so callers never pass one. The result is cast to this
        // abstract type.
        return (DialogWithdrawSelectPayTypeCommonBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_withdraw_select_pay_type_common);
    }
}
