package app.core

import android.view.View
import com.garrilix.common.webview.JLWebView

/**
 * A page's keyboard watch (KeyboardLayoutListener): the page's root view, whether its first layout is
 * still to come, the visible height last seen, and the page's script bridge.
 */
class KeyboardState(@JvmField val view: View, @JvmField val jsBridge: KeyboardJsBridge?) {
    @JvmField
    var pendingInit = true

    @JvmField
    var lastVisibleHeight = 0
}

/** The page's script side as KeyboardState holds it: the web view its script runs in. */
class KeyboardJsBridge(@JvmField val bridge: JLWebView)
