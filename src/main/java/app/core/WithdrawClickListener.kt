package app.core

import android.view.View
import com.daltalin.gm.web.WebViewWithdrawActivity

/** The withdraw page's title buttons: action 0 (back) goes back in the page, any other closes it. */
class WithdrawClickListener(private val activity: WebViewWithdrawActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (action == 0) activity.handleBack() else activity.finish()
    }
}
