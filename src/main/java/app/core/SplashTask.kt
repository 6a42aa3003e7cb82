/*
 * A Runnable for the splash screen whose type picks one action. Type 0 shows the uid in the splash
 * text and posts a type 2 task 450 ms later, which hides that text again. Type 1 decides whether
 * to show an error or go on loading, and any other type only hides the text.
 */
package app.core

import android.view.View
import com.gm.home.activity.HomeSplashActivity
import com.gm.home.helper.PreventAddictionHelper

class SplashTask(private val activity: HomeSplashActivity, private val type: Int) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val defaultMode = HomeSplashActivity.defaultMode
                activity.mDatabind.splashText.visibility = View.VISIBLE
                activity.mDatabind.splashText.text = ApdidManager.getUid()
                activity.mViewModel.handler?.postDelayed(SplashTask(activity, 2), 450)
            }
            1 -> {
                val defaultMode = HomeSplashActivity.defaultMode
                if (!activity.mViewModel.isLoadingSplash) {
                    val viewModel = activity.mViewModel
                    // The !! throws if the app config is not loaded. A value of 1 shows the error
                    // and drops every pending handler task; 2 shows a toast and then continues
                    // like any other value.
                    if (AppConfigManager.appConfig!!.is_show_real == 1) {
                        viewModel.showErrorLiveData.value = true
                        viewModel.handler?.removeCallbacksAndMessages(null)
                    } else {
                        if (AppConfigManager.appConfig!!.is_show_real == 2) {
                            ToastUtils.showToast(
                                "\u5df2\u5728\u9632\u6c89\u8ff7\u7cfb\u7edf\u5b9e\u540d\u8fc7\uff0c\u53ef\u76f4\u63a5\u8fdb\u5165\u6e38\u620f",
                                true, false
                            )
                        }
                        if (!PreventAddictionHelper.getInstance().checkReachPreventAddiction(true)) {
                            activity.mViewModel.loadSplashConfig()
                        }
                    }
                }
            }
            else -> {
                val defaultMode = HomeSplashActivity.defaultMode
                activity.mDatabind.splashText.visibility = View.GONE
            }
        }
    }
}
