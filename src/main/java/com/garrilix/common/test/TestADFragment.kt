package com.garrilix.common.test

import android.os.Bundle
import app.core.TestAdPresenter
import com.garrilix.common.R
import com.garrilix.common.base.base.BaseVmDbFragment
import com.garrilix.common.databinding.FragmentTestAdBinding
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/** The ad test screen (debug): one button per ad kind; feed and banner ads show in adContainer. */
class TestADFragment : BaseVmDbFragment<BaseViewModel, FragmentTestAdBinding>() {
    val logTag = "TestADFragment"

    override fun layoutId(): Int = R.layout.fragment_test_ad

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.setPresenter(TestAdPresenter(this))
    }
}
