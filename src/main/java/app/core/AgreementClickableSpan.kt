/*
 * Makes the agreement links in the consent dialog's text open their pages and draw in blue without
 * an underline.
 */
package app.core

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.garrilix.common.webview.WebViewActivity
import com.gm.home.dialog.UserAgreementDialog

/** A link in the consent text: kind 0 opens the user agreement, kind 1 the privacy policy. */
class AgreementClickableSpan(val dialog: UserAgreementDialog, val kind: Int) : ClickableSpan() {

    override fun onClick(widget: View) {
        when (kind) {
            // The user agreement opens only while the dialog's activity is still available; kind 1
            // goes through openPrivacyPolicy, and any other kind makes the tap do nothing.
            0 -> if (!dialog.isActivityUnavailable()) WebViewActivity.start(dialog.hostActivity, ChannelUrls.getUserUrl(), "用户协议", false)
            1 -> UserAgreementDialog.openPrivacyPolicy(dialog)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = Color.parseColor("#1E88E5")
        ds.isUnderlineText = false
    }
}
