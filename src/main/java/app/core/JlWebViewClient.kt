package app.core

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import com.garrilix.toolweblib.ToolWebActivity

/**
 * Keeps pages inside the tool web view and records the activity's load state: 1 loading, 2 done.
 */
class JlWebViewClient(private val activity: ToolWebActivity) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        activity.mLoadState = 1
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        activity.mLoadState = 2
    }
}
