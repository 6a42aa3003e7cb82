/*
 * Hosts a web page whose URL, title and colours come from a `WebStyleConfig` sent as a
 * serializable intent extra. `onCreate` inflates the layout first, which the lazy view lookups
 * depend on. It then installs the web and chrome clients and registers JavaScript bridges: a fixed
 * `ToolJsInterface` under "android", plus classes listed in `AppContextHolder.cacheConfig`,
 * created by reflection. After styling the title bar, it loads the URL if one was given. Activity
 * results are passed on to the web view's chrome client when that client is a
 * `WebActivityResultHandler`, so chrome-driven flows can receive results.
 */
package com.garrilix.toolweblib

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.garrilix.toolweblib.bean.WebStyleConfig
import com.garrilix.toolweblib.jsinterfaces.ToolJsInterface
import com.garrilix.toolweblib.widget.JlWebView

import app.core.AppContextHolder
import app.core.CollectionUtils
import app.core.JlWebViewClient
import app.core.ToolWebChromeClient
import app.core.WebActivityResultHandler

class ToolWebActivity : AppCompatActivity() {

    @JvmField
    val logTag = "ToolWebActivity"
    /**
     * Each view lookup is lazy, so the first access must come after `setContentView` in
     * `onCreate`. Earlier, `findViewById` would find nothing.
     */
    private val mLayoutTitle by lazy {
        findViewById<ConstraintLayout>(R.id.layout_title)
    }
    private val mLayoutRoot by lazy {
        findViewById<LinearLayout>(R.id.layout_root)
    }
    private val mLayoutBody by lazy {
        findViewById<FrameLayout>(R.id.layout_body)
    }
    private val mIvGoBack by lazy {
        findViewById<ImageView>(R.id.iv_go_back)
    }
    private var mTitle: String? = null
    private var mUrl: String? = null
    private val mTvTitle by lazy {
        findViewById<TextView>(R.id.tv_title)
    }
    private var mHasTitle = false
    private var mStyleConfig: WebStyleConfig?= null
    @JvmField
    var progress = 0
    var mLoadState = 0

    private val mWebView: JlWebView by lazy {
        findViewById<JlWebView>(R.id.web_view)
    }

    private val mWebChromeClient = ToolWebChromeClient(this)

    private val mWebViewClient = JlWebViewClient(this)

    /**
     * The result is forwarded only when the web view's chrome client implements
     * `WebActivityResultHandler`. Otherwise it stops at the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val chromeClient: WebChromeClient? = mWebView.webChromeClient2
        if(chromeClient!=null && chromeClient is WebActivityResultHandler){
            chromeClient.onActivityResult(requestCode,resultCode,data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lib_tool_web_activity_tool_web)
        // A missing extra or one of another type leaves the config null. `mUrl` and `mTitle` then
        // stay null, the title bar is hidden and no page is loaded.
        mStyleConfig = intent?.getSerializableExtra(EXTRA_STYLE_CONFIG)as? WebStyleConfig
        mUrl = mStyleConfig?.url
        mTitle = mStyleConfig?.title

        mHasTitle =!mTitle .isNullOrEmpty()
        mWebView.webViewClient = mWebViewClient
        mWebView.webChromeClient = mWebChromeClient
        mWebView.addJavascriptInterface(ToolJsInterface(mWebView, this), "android")
        // Each configured interface class needs a constructor taking `(WebView,
        // FragmentActivity)`. It is registered under its map key as the JavaScript name.
        AppContextHolder.cacheConfig.interfaceClasses.forEach { (name, clazz) ->
            mWebView.addJavascriptInterface(
                clazz.getDeclaredConstructor(
                    WebView::class.java,
                    FragmentActivity::class.java
                ).newInstance(mWebView, this), name
            )
        }
        // Object classes are first tried with a `(WebView, Any)` constructor, and only if that
        // throws with `(WebView, FragmentActivity)`. The result is registered under the map key.
        AppContextHolder.cacheConfig.objectClasses.forEach { (name, clazz) ->
            var objectInstance: Any? = null
            try {
                objectInstance = clazz.getDeclaredConstructor(
                    WebView::class.java,
                    Any::class.java
                ).newInstance(mWebView, this)
            } catch (e: Exception) {
                try {
                    objectInstance = clazz.getDeclaredConstructor(
                        WebView::class.java,
                        FragmentActivity::class.java
                    ).newInstance(mWebView, this)
                } catch (e: Exception) {
                }
            }
            mWebView.addJavascriptObject(objectInstance, name)
        }
        mIvGoBack.setOnClickListener { finish() }

        // A non-empty title shows the title bar with that text. A null or empty title hides it
        // through `CollectionUtils` and collapses the layout.
        if (mHasTitle) {
            mLayoutTitle.visibility = View.VISIBLE
            mTvTitle.text = mTitle
        } else {
            CollectionUtils.hideTitleBar(this)
            mLayoutTitle.visibility = View.GONE
        }
        // `parseColor` throws on a null or malformed string, such as a missing config, and any
        // such failure falls back to white.
        mLayoutTitle.setBackgroundColor(
            try {
                Color.parseColor(mStyleConfig?.bgColorOrDefault)
            } catch (e: Exception) {
                Color.WHITE
            }
        )
        // The same fallback applies to the title text, whose default is `#333333`.
        mTvTitle.setTextColor(
            try {
                Color.parseColor(mStyleConfig?.titleColorOrDefault)
            } catch (e: Exception) {
                Color.parseColor("#333333")
            }
        )


        // With no URL, nothing is loaded and the web view stays blank.
        mUrl?.let {
            mWebView.loadUrl(it)
        }
    }


    companion object {
        /**
         * The intent extra key under which callers must put the serialized `WebStyleConfig`.
         */
        const val EXTRA_STYLE_CONFIG = "STYLE_CONFIG"
    }


}
