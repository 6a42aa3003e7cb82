package com.daltalin.gm.activity

import android.annotation.SuppressLint
import android.os.Bundle
import app.core.ActionDispatcher
import com.daltalin.gm.R
import com.daltalin.gm.databinding.ActivityWebGmBinding
import com.garrilix.common.webview.JsInteraction
import me.hgj.jetpackmvvm.base.activity.BaseVmDbActivity
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * The about page (AboutUsWebLauncher: extras Url and Title) on the H5 page's layout; its script reaches the app as
 * "android" through ActionDispatcher, whose jumpToDestroyAccount opens the account-deletion page.
 */
class GMAboutUsWebActivity : BaseVmDbActivity<BaseViewModel, ActivityWebGmBinding>() {

    override fun layoutId(): Int = R.layout.activity_web_gm

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.titleBar.titleView.text = intent.getStringExtra("Title")
        val webView = mDatabind.webView
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(JsInteraction().apply { setJsHbyListener(ActionDispatcher(this@GMAboutUsWebActivity, 1)) }, "android")
        webView.loadUrl(intent.getStringExtra("Url").orEmpty())
    }

    override fun createObserver() {}

    override fun showLoading(message: String) {}

    override fun dismissLoading() {}
}
