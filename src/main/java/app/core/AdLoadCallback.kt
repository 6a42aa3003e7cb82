/*
 * Receives an interstitial show's events. A failure carries an Int code and a message.
 */
package app.core

/**
 * 插全屏展示过程的回调。
 */
interface AdLoadCallback {
    fun onShow()

    fun onClick()

    fun onClose()

    fun onFail(code: Int, msg: String)
}
