/*
 * Runs the launch splash screen: it sets the background and progress bar, blocks entry behind the
 * real-name check and the prevent-addiction check, and then either moves on at once or starts the
 * view model's splash sequence. The view model reports through LiveData streams that this activity
 * observes. Progress values drive the bar. The finish signal records the display mode, starts
 * usage reporting and posts a delayed SplashTask. The error signal opens the real-name dialog. The
 * skip and loading signals end the progress and call goNext, which routes to AgreementActivity or
 * the main page and then finishes. release runs once, from finish or from onDestroy.
 */
package com.gm.home.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.Window
import android.view.WindowManager
import app.core.ActionDispatcher
import app.core.AdSettings
import app.core.ApdidManager
import app.core.AppConfigManager
import app.core.CompatUtils
import app.core.DnsEventReporter
import app.core.KeyValueStore
import app.core.LayoutConfig
import app.core.LogTags
import app.core.PopupBuilder
import app.core.QikuOaidBase
import app.core.SplashTask
import app.core.StringDecoder
import app.core.ToastUtils
import com.gm.home.dialog.RealNameAuthCloseDialog
import com.gm.home.dialog.RealNameAuthDialog
import com.gm.home.helper.PreventAddictionHelper
import com.gm.home.viewmodel.HomeSplashViewModel
import com.gm.home.viewmodel.RealNameAuthViewModel
import com.home.activity.databinding.HomeSplashActivityBinding
import com.garrilix.common.R
import com.garrilix.common.app.AppKT
import com.garrilix.common.app.AppStateManager
import com.garrilix.common.app.JlApp
import com.garrilix.common.base.base.BaseDbActivity
import com.lxj.xpopup.core.BasePopupView
import java.lang.ref.WeakReference

class HomeSplashActivity : BaseDbActivity<HomeSplashViewModel, HomeSplashActivityBinding>() {

    companion object {

        /**
         * Shows the age-warning views only when the config enables them and show is false. For
         * example, isShowAgeWarn true with show false makes them visible, while a null config
         * hides them, because null == true is false.
         */
        fun setAgeWarnVisible(activity: HomeSplashActivity, show: Boolean) {
            val showAgeWarn = AppConfigManager.appConfig?.isShowAgeWarn == true
            if (!activity.isDestroyedState()) {
                if (showAgeWarn && !show) {
                    activity.mDatabind.ageWarnText.visibility = View.VISIBLE
                    activity.mDatabind.ageWarnLayout.visibility = View.VISIBLE
                } else {
                    activity.mDatabind.ageWarnText.visibility = View.GONE
                    activity.mDatabind.ageWarnLayout.visibility = View.GONE
                }
            }
        }

        /**
         * Fills the bar, hides the loading layout and drops every pending callback and message on
         * the view model's handler, so nothing queued there runs after loading ends.
         */
        fun finishProgress(activity: HomeSplashActivity) {
            if (!activity.isDestroyedState()) {
                activity.mDatabind.progressBar.progress = 100f
                activity.mDatabind.loadingLayout.visibility = View.GONE
                activity.mViewModel.handler?.removeCallbacksAndMessages(null)
            }
        }

        /**
         * Besides being the loading-mode value, it is passed as both transition resources in
         * finish, which suppresses the exit animation.
         */
        const val defaultMode = 0
    }

    /**
     * Read from KEY_SHOW_GUIDE in initView; the default true sends the screen straight to goNext
     * without starting the splash sequence.
     */
    private var showGuide = false
    /**
     * Created on the first submit from the real-name dialog and reused for later attempts.
     */
    private var realNameAuthViewModel: RealNameAuthViewModel? = null
    override fun createObserver() {
        // A value of 100 or more ends loading and leaves; anything lower updates the label and the
        // bar. For example, at 60 the percent text switches to textColorHex if AdSettings supplied
        // one.
        mViewModel.skipSplashLiveData.observe(this) { progress ->
            if (progress >= 100f) {
                finishProgress(this)
                goNext()
            } else {
                mDatabind.loadingText.text = if (AppKT.isDefaultLayout())
                    this.getString(R.string.tool_start_page_loading_text)
                else
                    this.getString(R.string.flow_start_page_loading_text)
                mDatabind.progressBar.progress = progress
                // loadingMode stays 1 until initView or the finish signal sets it, so the longer
                // game-resource prefix appears only in mode 0.
                if (loadingMode == defaultMode) {
                    mDatabind.progressPercent.text = "正在加载游戏资源:$progress%"
                } else {
                    mDatabind.progressPercent.text = "加载中:$progress%"
                }
                if (progress >= 60f) {
                    textColorHex?.let { mDatabind.progressPercent.setTextColor(Color.parseColor(it)) }
                }
            }
        }
        // Display mode 0 stores the game URL, and any other mode builds and shows the age warning.
        // Both paths then mark the app ready, start the usage-time report and post SplashTask
        // after 1000 ms.
        mViewModel.finishLiveData.observe(this) {
            if (isDestroyedState()) return@observe
            // appConfig is dereferenced with !!, so this throws if the config has not been loaded.
            if (AppConfigManager.appConfig!!.displayMode == 0) {
                loadingMode = 0
                KeyValueStore.putString("game_web_url", AppConfigManager.appConfig!!.game_web_url ?: "")
            } else {
                loadingMode = 1
                val title = StringDecoder.decode("5YGl5bq35ri45oiP5b+g5ZGK")
                val body = StringDecoder.decode("5oq15Yi25LiN6Imv5ri45oiP77yM5ouS57ud55uX54mI5ri45oiP77yM5rOo5oSP6Ieq5oiR5L+d5oqk77yM6LCo6Ziy5Y+X6aqX5LiK5b2T")
                val footer = StringDecoder.decode("6YCC5bqm5ri45oiP55uK6ISR77yM5rKJ6L+35ri45oiP5Lyk6Lqr77yM5ZCI55CG5a6J5o6S5pe26Ze077yM5Lqr5Y+X5YGl5bq355Sf5rS7")
                // FROM_HTML_MODE_COMPACT renders the title in bold and the two following lines in
                // small type, each on its own line.
                mDatabind.ageWarnText.text = Html.fromHtml(
                    "<b>$title</b><br/><small>$body</small><br/><small>$footer</small>",
                    Html.FROM_HTML_MODE_COMPACT
                )
                setAgeWarnVisible(this, false)
            }
            AppStateManager.getInstance().readyLiveData.value = true
            PreventAddictionHelper.getInstance().startReportAppTime()
            mViewModel.handler?.postDelayed(SplashTask(this, 0), 1000)
            LogTags.init(JlApp.instance, ActionDispatcher(this, 1))
        }
        // Any popup already showing is dismissed first so that only one dialog is open; the new
        // dialog ignores back presses and outside touches.
        mViewModel.showErrorLiveData.observe(this) {
            JlApp.instance.splashAdDone = false
            if (popupView?.isShow == true) popupView?.dismiss()
            val builder = PopupBuilder(this)
            builder.popupInfo.isDismissOnBackPressed = false
            builder.popupInfo.isDismissOnTouchOutside = false
            val dialog: BasePopupView = RealNameAuthDialog(
                this,
                onResult = { type, name, idCard ->
                    when (type) {
                        // Closing the dialog opens a second confirmation dialog that also cannot
                        // be dismissed; its result 0 finishes the activity and exits the process.
                        0 -> {
                            val closeBuilder = PopupBuilder(this)
                            closeBuilder.popupInfo.isDismissOnBackPressed = false
                            closeBuilder.popupInfo.isDismissOnTouchOutside = false
                            val closeDialog: BasePopupView =
                                RealNameAuthCloseDialog(this, onResult = { finishResult ->
                                    if (finishResult == 0) {
                                        finish(); System.exit(0)
                                    }
                                })
                            closeBuilder.asCustom(closeDialog)
                            closeDialog.show()
                        }

                        // Null name or ID become empty strings, and the third argument is "1" only
                        // when is_show_prevent_addiction equals 1; RealNameAuthCallback receives
                        // the outcome.
                        1 -> {
                            if (realNameAuthViewModel == null) {
                                realNameAuthViewModel = RealNameAuthViewModel()
                            }
                            realNameAuthViewModel?.requestRealNameAuth(
                                name ?: "",
                                idCard ?: "",
                                if (AppConfigManager.appConfig!!.is_show_prevent_addiction == 1) "1" else "",
                                RealNameAuthCallback(this)
                            )
                        }
                    }
                },
            )
            builder.asCustom(dialog)
            // Kept so that a later error signal or release can dismiss this dialog.
            popupView = dialog.show()
        }
        mViewModel.showLoadingLiveData.observe(this) { finishProgress(this) }
        mViewModel.showSkipLiveData.observe(this) {
            // A skip before the view model's delayed finish step (a splash-ad switch that is off) runs that step
            // first: its observer, registered before this one, stores the game URL, shows the age warning and starts
            // the usage report before the splash goes.
            if (mViewModel.finishLiveData.value == null) mViewModel.finishLiveData.value = true
            // Layout type 1 leaves at once. Otherwise, a visible splash ad has its container
            // hidden, and the screen waits until splashAdDone is set; with no ad visible it leaves
            // immediately.
            if (LayoutConfig.layoutType == 1) {
                goNext()
            } else {
                if (JlApp.instance.splashAdVisible) {
                    mDatabind.adSplashContent.visibility = View.GONE
                    if (JlApp.instance.splashAdDone) {
                        finishProgress(this)
                        goNext()
                    }
                } else {
                    finishProgress(this)
                    goNext()
                }
            }
        }
        // The ad-complete signal passes true, which always hides the age warning.
        mViewModel.adCompleteLiveData.observe(this) { setAgeWarnVisible(this, true) }
        mViewModel.showNoticeLiveData.observe(this) {
            finish()
        }
    }

    /**
     * release runs before super.finish so the view model and popup are cleared now; its flag makes
     * the later onDestroy call a no-op.
     */
    override fun finish() {
        release()
        super.finish()
        overridePendingTransition(defaultMode, defaultMode)
    }

    var popupView: BasePopupView? = null
    override fun initView(savedInstanceState: Bundle?) {
        // A missing launch_action extra becomes an empty string.
        mViewModel.launchAction = this.intent?.getStringExtra("launch_action") ?: ""
        if (LayoutConfig.layoutType == 1) {
            mDatabind.splashBackground.setBackgroundResource(R.drawable.splash_bg_img)
        } else {
            mDatabind.splashBackground.setBackgroundResource(R.drawable.feed_splash_bg_img)
        }
        mDatabind.progressBar.progress = 0f; mDatabind.progressBar.max = 100f
        val colorConfig = AdSettings.colorConfig
        textColorHex = colorConfig.hexColor
        colorConfig.textColor?.let { mDatabind.progressPercent.setTextColor(Color.parseColor(it)) }
        // goNext reads the same key; it defaults to true until that key is written as false.
        showGuide = KeyValueStore.getBoolean("KEY_SHOW_GUIDE", true)
        // The view model keeps only weak references to the activity and the ad container
        if (mViewModel.activityRef == null) {
            mViewModel.activityRef = WeakReference(this)
        }
        if (mViewModel.adContainerRef == null) {
            mViewModel.adContainerRef = WeakReference(mDatabind.adSplashContent)
        }
        // A value of 2 only shows a notice that the user is already verified; a value of 1 is
        // handled by checkRealNameAuth.
        if (AppConfigManager.appConfig!!.is_show_real == 2) {
            ToastUtils.showToast("已在防沉迷系统实名过，可直接进入游戏", true, false)
        }
        // Each gate returns early, so the splash never starts behind the real-name dialog or when
        // the addiction limit is reached.
        if (checkRealNameAuth()) return
        if (PreventAddictionHelper.getInstance()
                .checkReachPreventAddiction(true)
        ) {
            return
        }
        // A pending guide, blocked ads or no network skips the ad sequence entirely.
        if (showGuide || JlApp.instance.adBlocked || !CompatUtils.isNetworkAvailable(this)) {
            goNext()
            return
        }
        if (LayoutConfig.layoutType != 1) {
            mDatabind.splashBackground.setBackgroundResource(R.drawable.feed_splash_bg_img)
        } else {
            mDatabind.splashBackground.setBackgroundResource(R.drawable.splash_bg_img)
        }
        mViewModel.startSplash()
        DnsEventReporter.reportEvent(JlApp.instance.applicationContext, "count_splash")
        val intent = this.intent
        if (intent != null) {
            val action = intent.action
        }
        // Layout type 1 yields the short label prefix, unless the finish signal overrides the mode
        // later.
        loadingMode = LayoutConfig.layoutType
    }

    /**
     * Only is_show_real == 1 blocks entry. Setting the error LiveData makes its observer open the
     * dialog, and clearing the handler stops queued splash steps from running underneath it.
     */
    private fun checkRealNameAuth(): Boolean {
        val cfg = AppConfigManager.appConfig!!
        if (cfg.is_show_real != 1) return false
        mViewModel.showErrorLiveData.value = true
        mViewModel.handler?.removeCallbacksAndMessages(null)
        return true
    }

    /**
     * Ensures that finish followed by onDestroy performs cleanup only once.
     */
    private var released = false
    override fun layoutId(): Int {
        return com.home.activity.R.layout.home_splash_activity
    }

    /**
     * Does nothing once the activity is destroyed or while adLoaded is true; OnAuthSuccessAction
     * resets adLoaded. While the guide flag is true it opens AgreementActivity. Otherwise it
     * clears splashAdVisible and opens the main page, through QikuOaidBase for layout 1 or an
     * implicit "com.gm.app." + packageName intent for other layouts. Every path that navigates
     * also finishes.
     */
    fun goNext() {
        if (isDestroyedState() || mViewModel.adLoaded) return
        val task =
            !isTaskRoot
        val guideKey = "KEY_SHOW_GUIDE"
        val isFirstBoot = KeyValueStore.getBoolean("KEY_SHOW_GUIDE", true)
        if (KeyValueStore.getBoolean(guideKey, true)) {
            startActivity(Intent(this, AgreementActivity::class.java))
            finish()
        } else {
            JlApp.instance.splashAdVisible = false
            if (LayoutConfig.layoutType == 1) {
                QikuOaidBase.Companion.openMainPage(this)
            } else {
                startActivity(Intent().apply {
                    action = "com.gm.app." + packageName; putExtra(
                    "launch_action",
                    ""
                )
                })
            }
            finish()
        }
    }

    private var textColorHex: String? = null
    private var loadingMode = 1

    /**
     * Backing out of the splash also closes every activity through ApdidManager.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        ApdidManager.finishAllActivities()
    }

    /**
     * The window feature and fullscreen flags are set before super.onCreate, because
     * requestWindowFeature must come before the content view is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        release()
        super.onDestroy()
    }

    /**
     * Clears the view model, empties the ad container and dismisses any open popup.
     */
    fun release() {
        if (released) return
        released = true
        mViewModel.clear()
        mDatabind.adSplashContent.removeAllViews()
        if (popupView != null) popupView?.dismiss()
        popupView = null
    }

}
