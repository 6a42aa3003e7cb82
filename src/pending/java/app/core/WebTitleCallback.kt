/*
 * Routes WebView events to one of two activities depending on mode. The stored activity is cast on
 * every call, so mode 0 must come with GMAboutUsWebActivity and any other mode with GMWebActivity,
 * or the cast throws ClassCastException. For the general web activity, 404 responses and
 * file-not-found or access-denied errors call checkGameUrl while loadCount is below 3. Page start
 * sets the title bar transparency flag. Page finish hides the default page and cover and shows the
 * WebView.
 */
package app.core

import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.daltalin.gm.activity.GMAboutUsWebActivity
import com.daltalin.gm.activity.GMWebActivity
import me.hgj.jetpackmvvm.base.activity.BaseVmDbActivity
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible

/**
 * WebView 回调：mode 0 对应 [GMAboutUsWebActivity]，其余对应 [GMWebActivity]。
 */
class WebTitleCallback(
    private val activity: BaseVmDbActivity<*, *>,
    private val mode: Int
) : WebCallback {

    override fun onReceivedTitle(title: String?) {
    }

    override fun onReceivedHttpError(errorResponse: WebResourceResponse?) {
        when (mode) {
            0 -> {
            }
            else -> {
                val a = activity as GMWebActivity
                // Only a 404 is retried, up to loadCount 2; for example, a 404 at loadCount 3 does
                // nothing here and shows no error page.
                if (errorResponse?.statusCode == 404 && a.loadCount < 3) {
                    a.checkGameUrl()
                }
                a.tag
                errorResponse?.statusCode
                errorResponse?.reasonPhrase
            }
        }
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        when (mode) {
            0 -> {
                val a = activity as GMAboutUsWebActivity
                a.mDatabind.progressBar.let {
                    it.progress = newProgress
                    // The progress bar stays visible during loading and hides once progress
                    // reaches 100.
                    it.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
                }
            }
            else -> {
            }
        }
    }

    override fun onReceivedError(errorResponse: WebResourceError?) {
        when (mode) {
            0 -> {
                val a = activity as GMAboutUsWebActivity
                // A null error gives the text "null", since toString on a null description returns
                // that string.
                a.mDatabind.setErrorText(errorResponse?.description.toString())
            }
            else -> {
                val a = activity as GMWebActivity
                a.tag
                errorResponse?.description
                errorResponse?.errorCode
                errorResponse?.description.toString()
                // Retryable errors are matched by exact description text and retried until
                // loadCount reaches 3; after that the error page shows the description.
                if (errorResponse?.description == "net::ERR_FILE_NOT_FOUND" ||
                    errorResponse?.description == "net::ERR_ACCESS_DENIED"
                ) {
                    if (a.loadCount < 3) {
                        a.checkGameUrl()
                    } else {
                        a.mDatabind.defaultPage.root.setVisibility(View.VISIBLE)
                        a.mDatabind.setErrorText(errorResponse?.description.toString())
                    }
                } else {
                    // Every other error shows the error page at once, without a retry.
                    a.mDatabind.defaultPage.root.setVisibility(View.VISIBLE)
                    a.mDatabind.setErrorText(errorResponse?.description.toString())
                }
            }
        }
    }

    override fun onPageStarted(view: WebView, url: String?) {
        when (mode) {
            0 -> {
                val a = activity as GMAboutUsWebActivity
                // The flag is true only for a non-null URL that lacks showTitle=1; a null URL
                // gives false.
                a.showTitle = url != null && !url.contains("showTitle=1")
                a.mDatabind.setUseTransparentBackground(a.showTitle)
                a.adjustTitleBarLayout()
                // Each new page clears the previous error text, so an old message does not stay
                // over the new load.
                a.mDatabind.setErrorText("")
                // The title is taken from the WebView at page start and passed through
                // TitleSanitizer; a null title sets null text.
                a.mDatabind.titleBar.titleView.text =
                    view.title?.let(TitleSanitizer::sanitize)
            }
            else -> {
                val a = activity as GMWebActivity
                a.titleBarAlpha = url != null && !url.contains("showTitle=1")
                a.mDatabind.setUseTransparentBackground(a.titleBarAlpha)
                a.adjustTitleBarLayout()
                a.mDatabind.titleBar.titleView.text =
                    view.title?.let(TitleSanitizer::sanitize)
            }
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        when (mode) {
            0 -> {
                val a = activity as GMAboutUsWebActivity
                a.mDatabind.jlWebView.visible()
                a.mDatabind.titleBar.titleView.text = view?.title
                    ?.let(TitleSanitizer::sanitize)
            }
            else -> {
                val a = activity as GMWebActivity
                a.tag
                // A finished load hides the error page and cover and shows the WebView, which
                // clears any error view left by a failed attempt before it.
                a.mDatabind.defaultPage.root.setVisibility(View.GONE)
                a.mDatabind.coverIv.gone()
                a.mDatabind.jlWebView.visible()
                a.mDatabind.titleBar.titleView.text = view?.title
                    ?.let(TitleSanitizer::sanitize)
            }
        }
    }
}
