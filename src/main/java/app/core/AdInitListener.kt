package app.core

/**
 * 广告 SDK 初始化结果。
 */
interface AdInitListener {
    fun onSuccess()

    fun onFail(code: String, msg: String)
}
