/*
 * Shows one URL in a WebView under a title bar whose text comes from intent extras, and lets back
 * navigation walk the page history before closing. start packs Url, Title and isShowClose into the
 * intent, and initView reads them back, treating missing ones as empty or false.
 */
package com.garrilix.common.webview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import app.core.ClickActionListener
import com.garrilix.common.R
import com.garrilix.common.base.base.BaseNoDbActivity
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * A plain web page with a title bar: extras Url, Title, Task and isShowClose (the close button).
 */
class WebViewActivity : BaseNoDbActivity<BaseViewModel>() {

    @JvmField
    var webView: WebView? = null

    @JvmField
    var keyboardShown = false

    override fun layoutId(): Int = R.layout.activity_web_view

    override fun initView(savedInstanceState: Bundle?) {
        // A launch without extras gets an empty Bundle, so the title is blank, the close button is
        // hidden and an empty URL is loaded.
        val extras = intent.extras ?: Bundle()
        findViewById<TextView>(R.id.tv_title).text = extras.getString("Title", "")
        findViewById<View>(R.id.iv_back).setOnClickListener(ClickActionListener(this, 0))
        val close = findViewById<View>(R.id.iv_close)
        close.visibility = if (extras.getBoolean("isShowClose", false)) View.VISIBLE else View.GONE
        close.setOnClickListener(ClickActionListener(this, 1))
        webView = findViewById<WebView>(R.id.web_view).apply {
            settings.javaScriptEnabled = true
            // A bare WebViewClient keeps followed links inside this WebView instead of handing
            // them to a browser.
            webViewClient = WebViewClient()
            loadUrl(extras.getString("Url", ""))
        }
    }

    /** Back within the page's history, else closes the page. */
    fun goBack() {
        val view = webView
        if (view != null && view.canGoBack()) view.goBack() else finish()
    }

    /**
     * System back goes through goBack, so it steps back through earlier pages before the activity
     * finishes.
     */
    override fun onBackPressed() {
        goBack()
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity?, url: String, title: String, isShowClose: Boolean) {
            // A null activity makes the call do nothing.
            if (activity == null) return
            activity.startActivity(
                Intent(activity, WebViewActivity::class.java)
                    .putExtra("Url", url).putExtra("Title", title).putExtra("isShowClose", isShowClose)
            )
        }
    }
}
