/*
 * Forwards a failure's code and message to the sink; with no sink, nothing happens.
 */
package app.core

/**
 * 开屏页里一条开屏的接收方；notifyError 把失败交给它。
 */
class SplashLoadHolder(@JvmField val callback: AdEventSink?) {
    fun notifyError(code: Int, msg: String) {
        callback?.onFail(code, msg)
    }
}
