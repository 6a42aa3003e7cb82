package app.core

import androidx.lifecycle.Observer
import com.common.withdraw.dialog.WithdrawResultDialog
import com.daltalin.gm.web.WebViewWithdrawActivity

/**
 * The withdraw page's view of its view model: kind 0 (a withdraw succeeded) shows the result dialog;
 * kinds 1 (a pay type got bound) and 5 (a withdraw succeeded) reload the page so it shows the new
 * state; the other kinds change nothing on the page.
 */
class WithdrawObserver(private val activity: WebViewWithdrawActivity, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val info = activity.mViewModel.withdrawInfo ?: return
                PopupBuilder(activity).asCustom(WithdrawResultDialog(activity, info)).show()
            }
            1, 5 -> activity.webView?.reload()
        }
    }
}
