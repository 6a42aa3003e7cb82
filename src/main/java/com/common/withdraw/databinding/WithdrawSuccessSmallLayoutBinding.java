package com.common.withdraw.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of withdraw_success_small_layout, the "withdraw succeeded" header included in
 * dialog_withdraw_small.
 */
public abstract class WithdrawSuccessSmallLayoutBinding extends ViewDataBinding {

    public WithdrawSuccessSmallLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
