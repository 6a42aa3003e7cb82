package com.garrilix.common.webview

import android.webkit.JavascriptInterface
import app.core.WebActionListener

/** The object a page's script calls as window.android: start and jump go to the listener. */
open class JsInteraction {
    private var listener: WebActionListener? = null

    fun setJsHbyListener(listener: WebActionListener?) {
        this.listener = listener
    }

    @JavascriptInterface
    fun start() {
        listener?.dispatchStart()
    }

    @JavascriptInterface
    fun jump(event: String?) {
        listener?.handleJumpEvent(event)
    }
}
