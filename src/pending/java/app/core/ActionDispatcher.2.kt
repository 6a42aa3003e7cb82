// Piece of app/core/ActionDispatcher.kt: the branches for the web and about pages, which wait here until those pages compile; each goes back into
// ActionDispatcher.kt, with its imports, once they do.
package app.core

import android.text.TextUtils
import com.garrilix.common.destroy.LogOutFragment
import com.garrilix.common.ui.BaseReplaceFragmentActivity
import com.garrilix.common.webview.WebViewActivity
import com.daltalin.gm.activity.GMAboutUsWebActivity
import com.daltalin.gm.activity.GMWebActivity
import me.hgj.jetpackmvvm.base.activity.BaseVmActivity

class ActionDispatcher(
    val targetClass: BaseVmActivity<*>,
    val actionType: Int
) : WebActionListener {

    fun dispatchStart() {
        when (actionType) {
            0 -> {
                (targetClass as WebViewActivity).runOnUiThread(TaskRunner(this, 14))
            }
            1 -> {
                BackgroundExecutor2.execute(ScheduledLicenseCheck(targetClass as GMAboutUsWebActivity, 2))
            }
            // actionType 2 does nothing on start.
            2 -> {
            }
        }
    }

    fun handleJumpEvent(event: String?) {
        when (actionType) {
            0 -> {
            }
            1 -> {
                // TextUtils.equals accepts null, so a null event simply matches nothing.
                if (TextUtils.equals(event, "jumpToDestroyAccount")) {
                    // Only "jumpToDestroyAccount" opens LogOutFragment; all other events are
                    // ignored.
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
        }
    }
}
