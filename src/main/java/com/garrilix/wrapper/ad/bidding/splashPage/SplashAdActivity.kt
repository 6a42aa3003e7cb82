/*
 * Gives a splash ad that has no container of its own a full-screen page to show in, and ends the
 * splash when it cannot be shown there. start parks the handle in a static map under a fresh
 * integer key and passes the key in the intent. onCreate removes the handle and installs a
 * listener and a load callback. It then calls onLoaded at once when handle.state is 2, and
 * otherwise starts the load.
 */
package com.garrilix.wrapper.ad.bidding.splashPage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import app.core.AdHandle
import app.core.AdLoadListener
import app.core.SplashAdListener2
import com.garrilix.wrapper.ad.exception.JlAdException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * 开屏页：为没有容器的开屏（启动开屏、热启动开屏）提供全屏容器，开屏关闭或失败时结束本页。
 */
class SplashAdActivity : Activity() {
    var adHolder: AdHandle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        setContentView(container)
        // Uses remove, not get, so each key opens the page only once. A missing key (default -1),
        // or any key after the static map has been emptied, finds nothing and the page finishes.
        val handle = pending.remove(intent.getIntExtra(EXTRA_KEY, -1))
        if (handle == null) {
            finish()
            return
        }
        adHolder = handle
        handle.listener = SplashAdListener2(this)
        handle.callback = object : AdLoadListener {
            override fun onLoaded() {
                handle.listener?.onAdLoaded(handle)
                // If the page is already finishing or the handle does not show in the container,
                // the splash ends as a failure with code -1.
                if (isFinishing || !handle.show(container)) handle.onFail(JlAdException(-1, "开屏广告页面已关闭"), true)
            }

            override fun onLoadFailed(exception: JlAdException) {}
        }
        if (handle.state == 2) handle.callback?.onLoaded() else handle.load(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving the page early ends the splash as closed.
        adHolder?.takeIf { !it.finished.get() }?.let { it.onFail(JlAdException(-1, "开屏广告页面已关闭"), true) }
    }

    companion object {
        private const val EXTRA_KEY = "splash_handle"
        private val keys = AtomicInteger()
        private val pending = ConcurrentHashMap<Int, AdHandle>()

        /** Opens the page that loads and shows this splash. */
        @JvmStatic
        fun start(from: Activity, handle: AdHandle) {
            val key = keys.incrementAndGet()
            pending[key] = handle
            from.startActivity(Intent(from, SplashAdActivity::class.java).putExtra(EXTRA_KEY, key))
            from.overridePendingTransition(0, 0)
        }
    }
}
