/*
 * Routes callbacks from the ad SDK's init and from web page scripts to one host activity. It picks
 * the branch by actionType and casts targetClass to the activity type that branch expects. The
 * success and failure callbacks behave the same way: actionType 0 moves the agreement screen on,
 * and any other value posts a SplashTask to the splash screen's UI thread. If actionType does not
 * match the host's real class, the cast throws a ClassCastException.
 */
package app.core

import android.text.TextUtils
import com.daltalin.gm.activity.GMAboutUsWebActivity
import com.daltalin.gm.activity.GMWebActivity
import com.daltalin.gm.web.WebViewWithdrawActivity
import com.garrilix.common.destroy.LogOutFragment
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.tool2.base.module.BaseReplaceFragmentActivity
import com.gm.home.activity.AgreementActivity
import com.gm.home.activity.HomeSplashActivity
import me.hgj.jetpackmvvm.base.activity.BaseVmActivity

/**
 * What a web page's script asks for (JsInteraction); actionType names the page (1: the about page, 3: the withdraw
 * page). As the ad SDK's init listener, 0 is the agreement screen and 1 the splash.
 */
class ActionDispatcher(
    val targetClass: BaseVmActivity<*>,
    val actionType: Int
) : AdInitListener, WebActionListener {

    /**
     * Any actionType other than 0 is treated as the splash host, so a host of another type fails
     * at the cast below.
     */
    override fun onSuccess() {
        when (actionType) {
            0 -> (targetClass as AgreementActivity).navigateNext()
            else -> {
                val activity = targetClass as HomeSplashActivity
                activity.runOnUiThread(SplashTask(activity, 1))
            }
        }
    }

    /**
     * Failure takes the same path as success, so the next screen opens whether or not init worked.
     */
    override fun onFail(code: String, msg: String) {
        when (actionType) {
            0 -> (targetClass as AgreementActivity).navigateNext()
            else -> {
                val activity = targetClass as HomeSplashActivity
                activity.runOnUiThread(SplashTask(activity, 1))
            }
        }
    }

    /**
     * The about page's work is handed to BackgroundExecutor2 instead of the UI thread, while the
     * WebViewActivity and withdraw branches post a TaskRunner that holds this dispatcher.
     */
    override fun dispatchStart() {
        when (actionType) {
            0 -> {
                (targetClass as WebViewActivity).runOnUiThread(TaskRunner(this, 14))
            }
            1 -> {
                BackgroundExecutor2.execute(ScheduledLicenseCheck(targetClass as GMAboutUsWebActivity, 2))
            }
            2 -> {
            }
            else -> {
                (targetClass as WebViewWithdrawActivity).runOnUiThread(TaskRunner(this, 28))
            }
        }
    }

    override fun handleJumpEvent(event: String?) {
        when (actionType) {
            0 -> {
            }
            1 -> {
                // TextUtils.equals accepts null, so a null event matches nothing and no fragment
                // is replaced.
                if (TextUtils.equals(event, "jumpToDestroyAccount")) {
                    BaseReplaceFragmentActivity.replaceFragment(
                        LogOutFragment(),
                        targetClass as GMAboutUsWebActivity
                    )
                }
            }
            2 -> {
                if (TextUtils.equals(event, "jumpToDestroyAccount")) {
                    BaseReplaceFragmentActivity.replaceFragment(
                        LogOutFragment(),
                        targetClass as GMWebActivity
                    )
                }
            }
            else -> TextUtils.equals(event, "jumpToDestroyAccount")
        }
    }
}
