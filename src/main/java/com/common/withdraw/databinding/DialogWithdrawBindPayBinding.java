/*
 * Abstract view holder for the dialog_withdraw_bind_pay layout. It exposes six views as final
 * fields and offers static factories that either inflate the layout or attach to a view that is
 * already inflated. Each factory goes through the default DataBindingComponent. The concrete
 * subclass finds the views and passes them into the constructor in a fixed order.
 */
package com.common.withdraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.common.withdraw.R;
import com.hjq.shape.view.ShapeTextView;

public abstract class DialogWithdrawBindPayBinding extends ViewDataBinding {
    @NonNull
    public final TextView bindDescTv;

    @NonNull
    public final ShapeTextView bindTv;

    @NonNull
    public final ImageView closeIv;

    @NonNull
    public final ImageView payTypeIv;

    @NonNull
    public final TextView payTypeTv;

    @NonNull
    public final FrameLayout ttAdContainer;

    public DialogWithdrawBindPayBinding(Object _bindingComponent, View _root,
        TextView bindDescTv, ShapeTextView bindTv, ImageView closeIv, ImageView payTypeIv,
        TextView payTypeTv, FrameLayout ttAdContainer) {
        // The 0 is the number of local fields this binding observes, so nothing is watched here.
        super(_bindingComponent, _root, 0);
        this.bindDescTv = bindDescTv;
        this.bindTv = bindTv;
        this.closeIv = closeIv;
        this.payTypeIv = payTypeIv;
        this.payTypeTv = payTypeTv;
        this.ttAdContainer = ttAdContainer;
    }

    @NonNull
    public static DialogWithdrawBindPayBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, the parent only supplies layout params and the returned root is
        // not added to it.
        return ViewDataBinding.<DialogWithdrawBindPayBinding>inflateInternal(inflater, R.layout.dialog_withdraw_bind_pay, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogWithdrawBindPayBinding inflate(@NonNull LayoutInflater inflater) {
        // There is no parent, so the root is inflated unattached and without parent layout params.
        return ViewDataBinding.<DialogWithdrawBindPayBinding>inflateInternal(inflater, R.layout.dialog_withdraw_bind_pay, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static DialogWithdrawBindPayBinding bind(@NonNull View view) {
        // Looks up the binding for an existing view by this layout id and casts it to this type.
        return (DialogWithdrawBindPayBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_withdraw_bind_pay);
    }
}
