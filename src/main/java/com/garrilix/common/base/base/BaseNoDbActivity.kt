package com.garrilix.common.base.base

import me.hgj.jetpackmvvm.base.activity.BaseVmActivity
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/** The app's activity without data binding: no loading dialog and nothing to observe by default. */
abstract class BaseNoDbActivity<VM : BaseViewModel> : BaseVmActivity<VM>() {

    override fun showLoading(message: String) {}

    override fun dismissLoading() {}

    override fun createObserver() {}
}
