package app.core

import com.bytedance.sdk.openadsdk.TTAdSdk

object GMAdManagerHolder {
    /** Whether the ad SDK has finished its start. */
    @JvmStatic
    fun isSDKInit(): Boolean = TTAdSdk.isSdkReady()
}
