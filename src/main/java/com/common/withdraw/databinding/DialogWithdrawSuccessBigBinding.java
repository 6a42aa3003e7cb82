/*
 * Abstract view holder for the dialog_withdraw_success_big layout. It exposes a description
 * TextView and two ShapeTextViews, ensureTv and moneyTv. Static factories inflate the layout or
 * bind an existing view through the default DataBindingComponent. The concrete subclass supplies
 * the three views in constructor order.
 */
package com.common.withdraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.common.withdraw.R;
import com.hjq.shape.view.ShapeTextView;

public abstract class DialogWithdrawSuccessBigBinding extends ViewDataBinding {
    @NonNull
    public final TextView descTv;

    @NonNull
    public final ShapeTextView ensureTv;

    @NonNull
    public final ShapeTextView moneyTv;

    public DialogWithdrawSuccessBigBinding(Object _bindingComponent, View _root,
        TextView descTv, ShapeTextView ensureTv, ShapeTextView moneyTv) {
        // The 0 declares that no local fields are observed.
        super(_bindingComponent, _root, 0);
        this.descTv = descTv;
        this.ensureTv = ensureTv;
        this.moneyTv = moneyTv;
    }

    @NonNull
    public static DialogWithdrawSuccessBigBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the inflated root to the given parent, while false only borrows
        // the parent's layout params.
        return ViewDataBinding.<DialogWithdrawSuccessBigBinding>inflateInternal(inflater, R.layout.dialog_withdraw_success_big, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogWithdrawSuccessBigBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.<DialogWithdrawSuccessBigBinding>inflateInternal(inflater, R.layout.dialog_withdraw_success_big, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static DialogWithdrawSuccessBigBinding bind(@NonNull View view) {
        // Casts the generic binding returned by the lookup to this abstract type.
        return (DialogWithdrawSuccessBigBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_withdraw_success_big);
    }
}
