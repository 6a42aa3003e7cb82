/*
 * The abstract binding stores the three named views as final fields at construction, so callers
 * reach them without findViewById. The two variables are written by the subclass's setVm and
 * setProxy.
 */
package com.daltalin.gm.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.daltalin.gm.fragment.WithdrawalRecordFragment;
import com.daltalin.gm.viewmodel.WithdrawRecordViewModel;
import com.daltalin.gm.widget.ClickItemRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Binding of fragment_withdrawal_record: the title, the refreshable record list, the screen (proxy) and its view model. */
public abstract class FragmentWithdrawalRecordBinding extends ViewDataBinding {
    public final TextView tvTitle;
    public final SmartRefreshLayout refreshLayout;
    public final ClickItemRecyclerView recyclerView;

    /**
     * Filled by setProxy, whose parameter is named proxy; stays null until that setter runs.
     */
    @Nullable
    public WithdrawalRecordFragment fragment;
    /**
     * Filled by setVm, which schedules no rebind.
     */
    @Nullable
    public WithdrawRecordViewModel vm;

    protected FragmentWithdrawalRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView tvTitle, SmartRefreshLayout refreshLayout, ClickItemRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTitle = tvTitle;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    public abstract void setVm(@Nullable WithdrawRecordViewModel vm);

    public abstract void setProxy(@Nullable WithdrawalRecordFragment proxy);
}
