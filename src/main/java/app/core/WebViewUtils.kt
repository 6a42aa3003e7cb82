package app.core

/** Headers the H5 game page is loaded with: none beyond the web view's own. */
object WebViewUtils {
    @JvmStatic
    fun getHeaders(): Map<String, String> = HashMap()
}
