package app.core

import android.app.Activity
import android.webkit.JavascriptInterface
import com.daltalin.gm.web.WebViewWithdrawActivity
import com.garrilix.common.webview.JsInteraction

/**
 * window.android on the withdraw page: submitWithdraw(json) hands the page's withdraw (a
 * WithdrawInfoBean as JSON) to the page's screen on the main thread.
 */
class WithdrawJsBridge(private val activity: Activity, private val page: WebViewWithdrawActivity) : JsInteraction() {

    @JavascriptInterface
    fun submitWithdraw(extraData: String?) {
        activity.runOnUiThread { page.submitWithdraw(extraData) }
    }
}
