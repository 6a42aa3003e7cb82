package com.garrilix.common2.base

import androidx.databinding.ViewDataBinding
import me.hgj.jetpackmvvm.base.fragment.BaseVmDbFragment
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/** Base of the tool pages: a view-model fragment with a data binding and no loading dialog. */
abstract class BaseToolVDFragment<VM : BaseViewModel, DB : ViewDataBinding> : BaseVmDbFragment<VM, DB>() {

    override fun lazyLoadData() {}

    override fun showLoading(message: String) {}

    override fun dismissLoading() {}
}
