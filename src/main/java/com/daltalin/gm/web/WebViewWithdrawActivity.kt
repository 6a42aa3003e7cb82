/*
 * Hosts a withdraw web page in a JLWebView that is built in code and inserted into a
 * ConstraintLayout above the ad container. initView reads the launch extras, such as those set by
 * launchWithdrawPage, and picks the header and bar styling. It then configures and loads the web
 * view and wires a JavaScript bridge plus back and close listeners. Web view callbacks drive the
 * progress bar, while LiveData observers registered in createObserver react to view model results.
 * The webView field is shared by the lifecycle methods, back handling and file-upload results, and
 * is nulled in onDestroy.
 */
package com.daltalin.gm.web

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.DownloadListener
import android.webkit.WebResourceError
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.common.withdraw.tixian.BaseWebWithdrawActivity
import com.common.withdraw.tixian.WithdrawInfoBean
import com.gyf.immersionbar.ktx.immersionBar
import com.garrilix.common.app.JlApp
import com.garrilix.common.utils.GsonUtil
import com.garrilix.common.webview.JLWebView
import com.garrilix.common.webview.JsInteraction
import com.daltalin.gm.R

import java.net.URLDecoder

import app.core.ActionDispatcher
import app.core.BlurEffect
import app.core.DnsEventReporter
import app.core.WebCallback
import app.core.WithdrawClickListener
import app.core.WithdrawJsBridge
import app.core.WithdrawObserver

class WebViewWithdrawActivity : BaseWebWithdrawActivity<WebWithdrawViewModel>(), WebCallback, DownloadListener {

    private var title: String? = ""
    private var url = ""
    private var extraText = ""
    var webView: JLWebView? = null
    private var showHeader = false
    private var showCloseButton: Boolean = false
    private var progressBar: ProgressBar? = null
    private lateinit var titleView: TextView
    private lateinit var headerLayout: RelativeLayout
    private var webSettings: WebSettings? = null
    private lateinit var actionHandler: BlurEffect
    private lateinit var webViewLayout: ConstraintLayout
    private lateinit var adContainer: FrameLayout

    /**
     * Destroys the web view before detaching it from its layout and clears the field, so later
     * null checks skip it; the app-wide withdraw-page flag is cleared only after the base
     * teardown.
     */
    override fun onDestroy() {
        webView?.run {
            destroy()
            webViewLayout.removeView(webView)
            webView = null
        }
        super.onDestroy()
        JlApp.instance.isWithdrawPageShowing = false
    }

    override fun onPause() {
        super.onPause()
        webView?.run {
            onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        webView?.run {
            onResume()
        }
        // Paired with the false written in onDestroy, so the flag stays true from the first resume
        // until destruction, including while paused.
        JlApp.instance.isWithdrawPageShowing = true
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // If "Url" is missing, the !! below throws and the empty catch swallows it. url keeps its
        // empty default, and showHeader and showCloseButton, read after it, keep their false field
        // defaults rather than the true extra defaults.
        try {
            intent?.let {
                title = it.getStringExtra("Title")
                val task = it.getStringExtra("Task")
                val viewTime = it.getIntExtra("ViewTime", 0)
                val hasGot = it.getBooleanExtra("HasGot", false)
                // Turns HTML-escaped ampersands back into plain ones, e.g. a?x=1&amp;y=2 becomes
                // a?x=1&y=2.
                url = it.getStringExtra("Url")!!.replace("&amp;", "&")
                showHeader = it.getBooleanExtra("isShow", true)
                showCloseButton = it.getBooleanExtra("isShowClose", true)
                val position = it.getIntExtra("position", 0)
                DnsEventReporter.reportEvent(
                    this,
                    "count_into_webview"
                )
                // Any url containing this marker forces the header off, overriding the isShow
                // extra.
                if (!TextUtils.isEmpty(url) && url.contains("youhui.launcher.")) {
                    showHeader = false
                }
            }
        } catch (e: Exception) {
        }
        webViewLayout = findViewById<ConstraintLayout>(R.id.fl_web_view_layout)
        headerLayout = findViewById<RelativeLayout>(R.id.header_lay)
        adContainer = findViewById<FrameLayout>(R.id.fl_ad_container)
        // Both branches end with the same white, then transparent, full-screen bar settings. They
        // differ in the first color call, in fitsSystemWindows(false), and in header visibility.
        if (showHeader) {
            immersionBar {
                statusBarColor(com.garrilix.common.R.color.mainColor)
                fitsSystemWindows(false)
                reset()
                statusBarColor("#ffffff")
                navigationBarColor("#ffffff")
                barParams.apply {
                    statusBarColor = Color.TRANSPARENT
                    navigationBarColor = Color.TRANSPARENT
                    fullScreen = true
                }
            }
            headerLayout.visibility = View.VISIBLE
        } else {
            immersionBar {
                statusBarColor(com.garrilix.common.R.color.red)
                reset()
                statusBarColor("#ffffff")
                navigationBarColor("#ffffff")
                barParams.apply {
                    statusBarColor = Color.TRANSPARENT
                    navigationBarColor = Color.TRANSPARENT
                    fullScreen = true
                }
            }
            headerLayout.visibility = View.GONE
        }
        progressBar = findViewById<ProgressBar>(R.id.id_progress)
        titleView = findViewById<TextView>(R.id.title)
        webView = JLWebView(this, this)
        // A null or empty title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.text = title
        }
        // webView was assigned just above, so this !! and the later ones in initView cannot fail
        // here.
        webSettings = webView!!.settings
        webSettings?.run {
            blockNetworkImage = false
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE // http图片等可加载，http脚本不加载
        }
        //					config the webview
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        webView!!.layoutParams = layoutParams
        webView!!.loadUrl(url) // 加载url地址
        // Page scripts reach this bridge under the name "android"; its listener is an
        // ActionDispatcher bound to this activity.
        val jsInteraction: JsInteraction = WithdrawJsBridge(this, this)
        webView!!.addJavascriptInterface(jsInteraction as Any, "android")
        jsInteraction.setJsHbyListener(ActionDispatcher(this, 3))
        webView!!.setWebLoadingListener(this)
        webView!!.setDownloadListener(this)
        // Top tied to the parent and bottom to the ad container's top, with
        // MATCH_CONSTRAINT_SPREAD height, make the web view fill exactly the space above the ads.
        // Index 0 draws it beneath the layout's other children.
        val layout = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD
        )
        layout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        layout.bottomToTop = R.id.fl_ad_container
        webViewLayout.addView(webView, 0, layout)
        actionHandler = BlurEffect(this,26)
        val backIv = findViewById<ImageView>(R.id.btn_back)
        val closeIv = findViewById<ImageView>(R.id.closeIv)
        val flTranslucent = findViewById<FrameLayout>(R.id.flTranslucent)
        // Back is always shown; close follows isShowClose, which launchWithdrawPage sets to false.
        backIv.visibility = View.VISIBLE
        closeIv.visibility = if (showCloseButton) View.VISIBLE else View.GONE
        backIv.setOnClickListener(WithdrawClickListener(this@WebViewWithdrawActivity, 0))
        closeIv.setOnClickListener(WithdrawClickListener(this@WebViewWithdrawActivity, 1))
    }

    override fun layoutId(): Int {
        return R.layout.activity_withdraw_wb_layout
    }

    override fun onReceivedError(error: WebResourceError?) {

    }

    override fun onResourceResponse(response: WebResourceResponse?) {

    }

    /**
     * Re-applies both image settings after every page load, in case either was turned off since
     * initView.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        webSettings?.run {
            blockNetworkImage = false
            if (!loadsImagesAutomatically) {
                loadsImagesAutomatically = true
            }
        }
    }

    /**
     * Routes the back key through handleBack's history logic instead of finishing directly.
     */
    override fun onBackPressed() {
        WebViewWithdrawActivity@ this.handleBack()
    }

    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        // The download url is handed to an external app through a browsable VIEW intent; a null or
        // empty url does nothing.
        if (!TextUtils.isEmpty(url)) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            val contentUrl = Uri.parse(url)
            intent.data = contentUrl
            startActivity(intent)
        }
    }

    override fun onPageStarted(p0: WebView?, p1: String?) {
        progressBar?.visibility = View.VISIBLE
    }

    /**
     * The bar tracks progress below 100 and hides at 100; onPageStarted shows it again for the
     * next page.
     */
    override fun onProgressChanged(webView: WebView?, progress: Int) {
        if (progressBar == null) return
        if (progress < 100) {
            progressBar!!.progress = progress
        } else {
            progressBar!!.visibility = View.GONE
        }
    }

    override fun onLoadUrl(p0: String?) {

    }

    /**
     * The observers are bound to this activity's lifecycle, so they deliver only while it is
     * started and are removed on destroy.
     */
    override fun createObserver() {
        super.createObserver()
        mViewModel.successLiveData.observe(this, WithdrawObserver(this, 0))
        mViewModel.bindLiveData.observe(this, WithdrawObserver(this, 1))
        mViewModel.resultLiveData2.observe(this, WithdrawObserver(this, 2))
        mViewModel.interruptLiveData.observe(this, WithdrawObserver(this, 3))
        mViewModel.extraLiveData.observe(this, WithdrawObserver(this, 4))
        mViewModel.successLiveData.observe(this, WithdrawObserver(this, 5))
    }

    override fun finish() {
        super<BaseWebWithdrawActivity>.finish()
    }

    // Goes back in the web history unless the page is already the start url
    fun handleBack() {
        // With no back history the activity finishes at once; a null webView skips this check.
        if (webView != null) {
            if (!webView!!.canGoBack()) {
                finish()
                return
            }
        }
        val currentUrl = URLDecoder.decode(webView?.url)
        if (webView != null && !TextUtils.isEmpty(currentUrl) && !TextUtils.isEmpty(url) && url != currentUrl) {
            webView!!.goBack()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requests hidden navigation with immersive behavior through the window's
        // systemUiVisibility attribute after the base onCreate.
        val params: WindowManager.LayoutParams = window.attributes
        params.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
        window.attributes = params
    }

    /**
     * Delivers a file chooser result to the web view's pending upload callback. RESULT_OK with
     * data gives a one-element Uri array, and anything else gives null. The callback is cleared
     * after use, so a later result cannot answer it again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (webView != null) {
            val result =
                if (resultCode == Activity.RESULT_OK && intent != null) intent.dataString else null
            val results = result?.let {
                arrayOf(Uri.parse(it))
            }
            webView!!.uploadCallback?.run {
                onReceiveValue(results)
                webView!!.uploadCallback = null
            }
        }
    }

    // Parses the withdraw info JSON and starts the withdraw request
    fun submitWithdraw(extraData: String?) {
        // If the bean comes back null, needPayTypeSelect becomes false below, since only a
        // needPayWay of exactly true sets it.
        val withdrawInfoBean = GsonUtil.jsonToBean(extraData, WithdrawInfoBean::class.java)
        GsonUtil.serializedToJson(withdrawInfoBean)
        // Replaces any earlier state callback with a no-op and clears pendingFlag before starting,
        // so a new submission begins from the same view model state each time.
        mViewModel.stateCallback = { _, _ -> }
        mViewModel.pendingFlag = false
        // The page asks for a pay type (needPayWay) when the user has not picked one yet
        mViewModel.needPayTypeSelect = withdrawInfoBean?.needPayWay == true
        // Passes DEFAULT_FLAG, which is 0, as the flag argument.
        mViewModel.processWithdrawWithPayType(withdrawInfoBean, DEFAULT_FLAG)
    }

    companion object {
        const val DEFAULT_FLAG = 0

        @JvmStatic
        fun launchWithdrawPage(activity: Activity?, url: String) {
            if (activity == null) return
            val intent = Intent(activity, WebViewWithdrawActivity::class.java)
            intent.putExtra("Url", url)
            intent.putExtra("Title", "全部tx;")
            intent.putExtra("isShowClose", false)
            intent.putExtra("isShow", false)
            activity.startActivity(intent)
        }

    }
}
