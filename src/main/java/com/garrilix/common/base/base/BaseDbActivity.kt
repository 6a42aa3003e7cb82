package com.garrilix.common.base.base

import androidx.databinding.ViewDataBinding
import me.hgj.jetpackmvvm.base.activity.BaseVmDbActivity
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/** The app's data-binding activity: no loading dialog, and a check for a finished screen. */
abstract class BaseDbActivity<VM : BaseViewModel, DB : ViewDataBinding> : BaseVmDbActivity<VM, DB>() {

    override fun showLoading(message: String) {}

    override fun dismissLoading() {}

    override fun createObserver() {}

    fun isDestroyedState(): Boolean = isFinishing || isDestroyed
}
