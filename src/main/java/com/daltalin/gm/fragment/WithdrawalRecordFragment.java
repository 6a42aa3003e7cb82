/*
 * Shows a paged list of withdrawal records for the host activity. initView reads a numeric "type"
 * from the activity's intent, binds the view model and this fragment to the layout, paints both
 * system bars black, requests the first page for that type and sets the title from it. initData
 * starts observing the view model's page data. refreshPage moves the view model's page counter and
 * reloads with the same type.
 */
package com.daltalin.gm.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.base.base.BaseVmDbFragment;
import com.daltalin.gm.R;
import com.daltalin.gm.databinding.FragmentWithdrawalRecordBinding;
import com.daltalin.gm.viewmodel.WithdrawRecordViewModel;

import app.core.BlurEffect;
import core.IndexedObserver;
import core.ItemClickListener;

public class WithdrawalRecordFragment extends BaseVmDbFragment<WithdrawRecordViewModel, FragmentWithdrawalRecordBinding> implements ItemClickListener {


    /**
     * Set in initView and reused by refreshPage, so each reload asks for the same kind of record.
     * It falls back to 1 when the extra is absent or not numeric.
     */
    public int type;
    public FragmentActivity activity;

    @Override
    public final int layoutId() {
        return R.layout.fragment_withdrawal_record;
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        activity = getActivity();
        try {
            // A null or non-numeric extra makes parseInt throw, and the catch then selects type 1.
            type = Integer.parseInt(activity.getIntent().getStringExtra("type"));
        }catch (Exception e){
            type = 1;
        }
        getMDatabind().setVm(mViewModel);
        getMDatabind().setProxy(this);
        ImmersionBar immersionBar = ImmersionBar.with(activity);
        // reset() comes before the colour calls so they replace earlier bar settings instead of
        // merging with them. init() applies the result.
        immersionBar.getBarParams().statusBarColor = 0;
        immersionBar.reset();
        immersionBar.statusBarColor("#000000");
        immersionBar.navigationBarColor("#000000");
        immersionBar.fitsSystemWindows(true);
        immersionBar.init();
        mViewModel.loadPage(type);
        getMDatabind().tvTitle.setText(type==1?"cm;tx;记录":"tx;记录");
        getMDatabind().refreshLayout.setOnRefreshLoadMoreListener(new BlurEffect(this,25));
        getMDatabind().recyclerView.setOnClickItemListener(this);

    }

    @Override
    public final void initData() {
        mViewModel.pageData.observe(getViewLifecycleOwner(), new IndexedObserver(this,6));
    }

    @Override
    public final void createObserver() {

    }

    /**
     * Passing true restarts at page 1; passing false advances the page, so a page number of 3
     * becomes 4. Either way, loadPage runs with the fragment's current type.
     */
    public static void refreshPage(WithdrawalRecordFragment page, boolean anInt){
        if (anInt){
            page.mViewModel.pageNum=1;
        }else {
            page.mViewModel.pageNum++;
        }
        page.mViewModel.loadPage(page.type);
    }
}
