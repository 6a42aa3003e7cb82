/*
 * Only onReceivedTitle has a default empty body, so an implementer must supply every other
 * callback.
 */
package app.core

import android.webkit.WebResourceError
import android.webkit.WebResourceResponse
import android.webkit.WebView

/** What a JLWebView tells its screen while a page loads. */
interface WebCallback {
    fun onPageStarted(view: WebView?, url: String?)

    fun onProgressChanged(webView: WebView?, progress: Int)

    fun onPageFinished(view: WebView?, url: String?)

    fun onReceivedError(error: WebResourceError?)

    fun onResourceResponse(response: WebResourceResponse?)

    /**
     * Reports a URL the page is about to load, as the web view passes it.
     */
    fun onLoadUrl(url: String?)

    fun onReceivedTitle(view: WebView?, title: String?) {}
}
