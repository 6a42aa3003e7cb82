/*
 * Passes the ad SDK's init result on to an AdInitListener.
 */
package com.garrilix.gromore.adapter

import app.core.AdInitListener
import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * GroMore 初始化结果转给调用方的 AdInitListener。
 */
class GromoreInitCallback(private val listener: AdInitListener) : TTAdSdk.Callback {
    override fun success() = listener.onSuccess()

    /**
     * The listener gets the code as text, so 4001 becomes "4001", and a null message becomes
     * empty.
     */
    override fun fail(code: Int, msg: String?) = listener.onFail(code.toString(), msg ?: "")
}
