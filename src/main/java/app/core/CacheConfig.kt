package app.core

import android.content.Context

/**
 * The extra JavaScript bridges web pages get: name → class built with (WebView, FragmentActivity)
 * for interfaceClasses, and with (WebView, Any) or (WebView, FragmentActivity) for objectClasses.
 */
class CacheConfig(capacity: Int) {
    var context: Context? = null
    var interfaceClasses: HashMap<String, Class<*>> = HashMap(capacity)
    var objectClasses: HashMap<String, Class<*>> = HashMap(capacity)
}
