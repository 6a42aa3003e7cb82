package com.garrilix.wrapper.ad.exception

/**
 * 广告加载或展示失败：错误码与错误信息。
 */
class JlAdException(val code: Int, val msg: String?) : Exception(msg)
