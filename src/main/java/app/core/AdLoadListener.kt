package app.core

import com.garrilix.wrapper.ad.exception.JlAdException

/**
 * 广告对象的加载结果：onLoaded 表示可以展示，onLoadFailed 表示本次加载结束且失败；onShown 表示它已被展示。
 */
interface AdLoadListener {
    fun onLoaded()

    fun onLoadFailed(exception: JlAdException)

    /** The loaded ad was shown. */
    fun onShown() {}
}
