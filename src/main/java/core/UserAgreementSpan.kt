/*
 * A clickable span for the SMS page's legal links, drawn blue without underline. Its defaults make
 * it the user-agreement link, and PrivacyPolicySpan passes another URL source and title.
 */
package core

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.core.ChannelUrls
import com.garrilix.common.auth.MessageAuthFragment
import com.garrilix.common.webview.WebViewActivity

/** The 用户协议 link of the SMS page: opens the channel's user agreement. */
open class UserAgreementSpan @JvmOverloads constructor(
    private val fragment: MessageAuthFragment,
    private val url: () -> String = ChannelUrls::getUserUrl,
    private val title: String = "用户协议"
) : ClickableSpan() {
    override fun onClick(widget: View) {
        // The url function is called on each click, not at construction. Nothing opens once the
        // fragment's activity is invalid.
        if (!fragment.isActivityInvalid) WebViewActivity.start(fragment.activity, url(), title, false)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = Color.parseColor("#2B8DFB")
        ds.isUnderlineText = false
    }
}
