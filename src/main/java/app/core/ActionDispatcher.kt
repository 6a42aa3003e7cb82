package app.core

import android.text.TextUtils
import com.daltalin.gm.web.WebViewWithdrawActivity
import com.gm.home.activity.AgreementActivity
import com.gm.home.activity.HomeSplashActivity
import me.hgj.jetpackmvvm.base.activity.BaseVmActivity

/**
 * What a web page's script asks for (JsInteraction); actionType names the page (3: the withdraw page). As the ad
 * SDK's init listener, 0 is the agreement screen and 1 the splash.
 */
class ActionDispatcher(
    val targetClass: BaseVmActivity<*>,
    val actionType: Int
) : AdInitListener, WebActionListener {

    /**
     * Success and failure take the same path, so a failed init never blocks navigation.
     */
    override fun onSuccess() {
        when (actionType) {
            // actionType 0 is an AgreementActivity; any other value must be a HomeSplashActivity.
            0 -> (targetClass as AgreementActivity).navigateNext()
            else -> {
                val activity = targetClass as HomeSplashActivity
                activity.runOnUiThread(SplashTask(activity, 1))
            }
        }
    }

    override fun onFail(code: String, msg: String) {
        when (actionType) {
            0 -> (targetClass as AgreementActivity).navigateNext()
            else -> {
                val activity = targetClass as HomeSplashActivity
                activity.runOnUiThread(SplashTask(activity, 1))
            }
        }
    }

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
