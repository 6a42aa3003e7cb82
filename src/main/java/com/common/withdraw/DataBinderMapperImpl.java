/*
 * Data binding mapper for six layouts. A static block registers each layout id with a local index
 * and its root tag. getDataBinder checks a view's tag against the requested layout and builds the
 * matching binding. getLayoutId maps a tag back to its layout id.
 */
package com.common.withdraw;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.common.withdraw.databinding.DialogTxGuideAdBindingImpl;
import com.common.withdraw.databinding.DialogWithdrawBindPayBindingImpl;
import com.common.withdraw.databinding.DialogWithdrawSelectPayTypeCommonBindingImpl;
import com.common.withdraw.databinding.DialogWithdrawSmallBindingImpl;
import com.common.withdraw.databinding.DialogWithdrawSuccessBigBindingImpl;
import com.common.withdraw.databinding.WithdrawSuccessSmallLayoutBindingImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves the withdraw module's bound layouts to their binding classes, checking the root tag
 * "layout/<name>_0" that each layout carries.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps layout id to local index 1 to 6. SparseIntArray returns 0 for an unregistered id, which
     * getDataBinder treats as a layout outside this module.
     */
    private static final SparseIntArray LOCAL_IDS = new SparseIntArray();
    /** Root tag to layout id. */
    private static final Map<String, Integer> TAG_LOOKUP = new HashMap<>();

    /**
     * Fills both maps together, so every registered layout id also has the root tag that
     * getDataBinder expects.
     */
    private static void layout(int layoutId, String name, int localId) {
        LOCAL_IDS.put(layoutId, localId);
        TAG_LOOKUP.put("layout/" + name + "_0", layoutId);
    }

    static {
        layout(R.layout.dialog_tx_guide_ad, "dialog_tx_guide_ad", 1);
        layout(R.layout.dialog_withdraw_bind_pay, "dialog_withdraw_bind_pay", 2);
        layout(R.layout.dialog_withdraw_select_pay_type_common, "dialog_withdraw_select_pay_type_common", 3);
        layout(R.layout.dialog_withdraw_small, "dialog_withdraw_small", 4);
        layout(R.layout.dialog_withdraw_success_big, "dialog_withdraw_success_big", 5);
        layout(R.layout.withdraw_success_small_layout, "withdraw_success_small_layout", 6);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localId = LOCAL_IDS.get(layoutId);
        if (localId == 0) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        Integer tagged = TAG_LOOKUP.get(tag);
        // A tag that maps to no layout, or to another one, means the view came from a different
        // layout, so binding is refused.
        if (tagged == null || tagged != layoutId) {
            throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
        }
        switch (localId) {
            case 1:
                return new DialogTxGuideAdBindingImpl(view, component);
            case 2:
                return new DialogWithdrawBindPayBindingImpl(view, component);
            case 3:
                return new DialogWithdrawSelectPayTypeCommonBindingImpl(view, component);
            case 4:
                return new DialogWithdrawSmallBindingImpl(view, component);
            case 5:
                return new DialogWithdrawSuccessBigBindingImpl(view, component);
            // Index 6 lands here; no other index reaches this branch, since 0 returned earlier and
            // only 1 to 6 are stored.
            default:
                return new WithdrawSuccessSmallLayoutBindingImpl(view, component);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        // Only views[0] is bound; any further views are ignored.
        return getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        Integer layoutId = TAG_LOOKUP.get(tag);
        // 0 tells the caller that this module does not know the tag.
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only BR id 0 gets a name; every other id yields null.
        return localId == 0 ? "_all" : null;
    }
}
