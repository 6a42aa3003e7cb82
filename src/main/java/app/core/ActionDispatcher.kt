package app.core

import android.text.TextUtils
import com.daltalin.gm.web.WebViewWithdrawActivity
import me.hgj.jetpackmvvm.base.activity.BaseVmActivity

/** What a web page's script asks for (JsInteraction); actionType names the page (3: the withdraw page). */
class ActionDispatcher(
    val targetClass: BaseVmActivity<*>,
    val actionType: Int
) : WebActionListener {

    override fun dispatchStart() {
        when (actionType) {
            else -> {
                (targetClass as WebViewWithdrawActivity).runOnUiThread(TaskRunner(this, 28))
            }
        }
    }

    override fun handleJumpEvent(event: String?) {
        when (actionType) {
            else -> TextUtils.equals(event, "jumpToDestroyAccount")
        }
    }
}
