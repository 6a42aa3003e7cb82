package app.core

/**
 * 一次上报请求的结果：成功带服务端数据与状态码；失败时 fromServer 表示服务端拒绝（否则为网络或 HTTP 错误）。
 */
interface StatusListenerBase {
    fun onSuccess(data: Any?, code: Int)

    fun onFailed(fromServer: Boolean, code: Int)
}
