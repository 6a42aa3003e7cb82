package com.garrilix.toolweblib.jsinterfaces

import android.app.Activity
import android.webkit.WebView

/**
 * The page's "android" object in ToolWebActivity, bound to its web view and activity.
 */
class ToolJsInterface(val webView: WebView, val activity: Activity)
