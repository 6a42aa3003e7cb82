/*
 * Shows the account deletion page: a web view loads a stored link, while the view model and
 * ProxyClick drive the page. initView sets up the status bar, spacer and title, and initData
 * starts loading the page. createObserver waits for logOutSuccess and then shows the success
 * dialog, whose callback ends the session. onResume restores the status bar after the page returns
 * to the foreground, and onPageFinished flags the view model once a page has loaded.
 */
package com.garrilix.common.destroy

import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.core.AppConfigManager
import app.core.FileHasher
import app.core.ObserverAdapter
import app.core.KeyValueStore
import app.core.ApdidManager
import app.core.SplashTextProvider
import app.core.WebCallback
import com.garrilix.common.R
import com.garrilix.common.app.AppStateManager
import com.garrilix.common.base.base.BaseVmDbFragment
import com.garrilix.common.databinding.FragmentLogOutBinding

class LogOutFragment : BaseVmDbFragment<LogOutViewModel, FragmentLogOutBinding>(), WebCallback {

    override fun layoutId(): Int = R.layout.fragment_log_out

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.viewModel = mViewModel
        mDatabind.proxy = ProxyClick(this)

        FileHasher.prepareStatusBar(activity)
        activity?.let {
            // Status bar mode 1, 2 or 3 picks one style; any other value leaves the window
            // unchanged.
            when (FileHasher.statusBarMode) {
                1 -> {
                    FileHasher.setLightStatusBar(it.window, false)
                }
                2 -> {
                    FileHasher.setDarkStatusBar(it.window, false)
                }
                3 -> {
                    FileHasher.setTransparentStatusBar(it.window, false)
                }
            }
        }

        // Sizes the flStatusBar spacer to the status bar height, so the content below starts under
        // the bar.
        val statusBarHeight = FileHasher.getStatusBarHeight(activity)
        val flStatusBarLayoutParams = mDatabind.flStatusBar.layoutParams
        flStatusBarLayoutParams.height = statusBarHeight
        mDatabind.flStatusBar.layoutParams = flStatusBarLayoutParams

        mDatabind.titleBar.setTitle("注销提醒")
        mDatabind.titleBar.setOnTitleBarListener(SplashTextProvider())
    }

    override fun initData() {
        mDatabind.webView.apply {
            // Loads whatever link is stored under the key. The loading listener is attached only
            // after loadUrl has been called.
            loadUrl(KeyValueStore.getString("KEY_DESTROY_ACCOUNT_LINK", ""))
            setWebLoadingListener(this@LogOutFragment)
        }
    }

    override fun createObserver() {
        // The lambda given to the dialog as confirmCallback marks the app as logged out, clears
        // the uid and sets the guide flag. It then resets the new-config flag and finishes all
        // activities.
        mViewModel.logOutSuccess.observe(viewLifecycleOwner, ObserverAdapter({ _: Any? ->
            activity?.let { activity: FragmentActivity ->
                LogOutSuccessDialog(activity) {
                    AppStateManager.getInstance().loggedOut.value = true
                    ApdidManager.getSyncInstance().run {
                        ApdidManager.clearUid()
                        KeyValueStore.putBoolean("KEY_SHOW_GUIDE", true)
                        AppConfigManager.appConfig?.setNewConfig(false)
                        ApdidManager.getInstance().run {
                            ApdidManager.finishAllActivities()
                        }
                    }
                }.show()
            }
        }, 5))
    }

    override fun onResume() {
        super.onResume()
        FileHasher.restoreStatusBar(activity)
    }

    override fun onPageStarted(view: WebView?, url: String?) {
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        // Set each time a page finishes loading, including any later navigations inside the web
        // view.
        mViewModel.pageFinished.value = true
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
    }

    override fun onReceivedError(request: WebResourceError?) {
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
    }

    override fun onLoadUrl(newUrl: String?) {
    }

    override fun onResourceResponse(errorResponse: WebResourceResponse?) {
    }
}
