package com.garrilix.common2.base

import android.view.LayoutInflater
import androidx.databinding.ViewDataBinding
import me.hgj.jetpackmvvm.base.activity.BaseVmDbActivity
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.typeArgument

/**
 * Base of the tool screens: a view model of the first type argument and the data binding of the
 * second, inflated through the binding class's own inflate(LayoutInflater).
 */
abstract class BaseToolVDActivity<VM : BaseViewModel, DB : ViewDataBinding> : BaseVmDbActivity<VM, DB>() {

    override fun layoutId(): Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun initDataBind() {
        mDatabind = typeArgument(javaClass, 1).getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as DB
        mDatabind.lifecycleOwner = this
        setContentView(mDatabind.root)
    }

    override fun showLoading(message: String) {}

    override fun dismissLoading() {}
}
