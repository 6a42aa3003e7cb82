/*
 * Abstract binding for dialog_tx_guide_ad. The data binding library creates the concrete
 * DialogTxGuideAdBindingImpl through the registered mapper.
 */
package com.common.withdraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.common.withdraw.R;

/**
 * Binding of dialog_tx_guide_ad, the guide shown before a withdraw's video; its views are looked up
 * by id.
 */
public abstract class DialogTxGuideAdBinding extends ViewDataBinding {

    public DialogTxGuideAdBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static DialogTxGuideAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // inflateInternal inflates the layout and binds it with the default component. It fails if
        // the root view lacks the tag that the mapper registered for this layout.
        return ViewDataBinding.<DialogTxGuideAdBinding>inflateInternal(inflater, R.layout.dialog_tx_guide_ad, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
