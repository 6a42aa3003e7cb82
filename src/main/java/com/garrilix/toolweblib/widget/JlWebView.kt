package com.garrilix.toolweblib.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * The tool pages' WebView: JavaScript on, and it remembers the chrome client it was given so the
 * activity can hand it results.
 */
@SuppressLint("SetJavaScriptEnabled")
class JlWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    var webChromeClient2: WebChromeClient? = null
        private set

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }

    override fun setWebChromeClient(client: WebChromeClient?) {
        webChromeClient2 = client
        super.setWebChromeClient(client)
    }

    /** Makes obj callable from the page under name; a null object is skipped. */
    @SuppressLint("JavascriptInterface")
    fun addJavascriptObject(obj: Any?, name: String) {
        if (obj != null) addJavascriptInterface(obj, name)
    }
}
