/*
 * Turns on JavaScript and DOM storage and forwards each page and chrome event it overrides to one
 * optional WebCallback. The listener comes from the two-argument constructor or later from
 * setWebLoadingListener. Every forward is null-safe, so events that arrive before a listener is
 * set are dropped. Keyboard state goes the other way, from the app into the page's script, through
 * callJsKeyboardState.
 */
package com.garrilix.common.webview

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.core.WebCallback

/**
 * The app's WebView: JavaScript on; page events go to the WebCallback set by setWebLoadingListener,
 * and a page's file chooser leaves its callback in uploadCallback for the screen to answer.
 */
@SuppressLint("SetJavaScriptEnabled")
class JLWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    /**
     * Null until set; each setter replaces any earlier callback.
     */
    private var loadingListener: WebCallback? = null

    var uploadCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Runs the primary constructor first, so init has already installed both clients before the
     * listener is stored; they read loadingListener when each event fires, so the later assignment
     * still takes effect.
     */
    constructor(context: Context, callback: WebCallback?) : this(context, null as AttributeSet?) {
        loadingListener = callback
    }

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: android.graphics.Bitmap?) {
                loadingListener?.onPageStarted(view, url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                loadingListener?.onPageFinished(view, url)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                loadingListener?.onReceivedError(error)
            }

            // HTTP error statuses reach the listener as onResourceResponse with the response, not
            // through onReceivedError.
            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, response: WebResourceResponse?) {
                loadingListener?.onResourceResponse(response)
            }

            // Reports every navigation to the listener but returns false, so the WebView always
            // loads the URL itself and the listener cannot cancel it.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                loadingListener?.onLoadUrl(request?.url?.toString())
                return false
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                loadingListener?.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                loadingListener?.onReceivedTitle(view, title)
            }

            // Returning true tells the WebView a chooser is being handled, and the page waits
            // until the screen answers uploadCallback; a second request replaces the stored
            // callback.
            override fun onShowFileChooser(view: WebView?, callback: ValueCallback<Array<Uri>>?, params: FileChooserParams?): Boolean {
                uploadCallback = callback
                return true
            }
        }
    }

    fun setWebLoadingListener(callback: WebCallback?) {
        loadingListener = callback
    }

    /** Tells the page's script the keyboard state (window.onKeyboardStateChange, where the page has one). */
    fun callJsKeyboardState(shown: Boolean, height: Int) {
        // %b and %d print the arguments as true/false and a decimal: shown=true, height=840 gives
        // onKeyboardStateChange(true, 840). The typeof check makes the script do nothing on pages
        // without that function.
        val script = String.format("if(typeof window.onKeyboardStateChange==='function'){window.onKeyboardStateChange(%b, %d);}", shown, height)
        // Posted so the script runs from the view's message queue on the UI thread, whatever
        // thread calls this.
        post { evaluateJavascript(script, null) }
    }
}
