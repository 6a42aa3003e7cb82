/*
 * Receives the splash page's splash events. Failures arrive as an Int code and a message, not as
 * an exception.
 */
package app.core

/**
 * 开屏页（SplashAdActivity）的开屏事件接收方：onSuccess 表示已加载。
 */
interface AdEventSink {
    fun onSuccess(ad: AdHandle)

    fun onAdShow(ad: AdHandle)

    fun onFail(code: Int, msg: String)

    fun onAdClicked(ad: AdHandle)

    fun onAdClose(ad: AdHandle, reason: Int)
}
