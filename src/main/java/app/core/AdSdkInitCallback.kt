/*
 * Passes the ad SDK's init result, success or failure with its code and message, to AdInitManager
 * along with the start time read from the shared LongRef when the callback fires.
 */
package app.core

import com.bytedance.sdk.openadsdk.TTAdSdk
import kotlin.jvm.internal.Ref

class AdSdkInitCallback(
    private val startTimeRef: Ref.LongRef
) : TTAdSdk.Callback {
    override fun success() {
        AdInitManager.notifyInitSuccess(startTimeRef.element)
    }

    override fun fail(code: Int, msg: String) {
        AdInitManager.notifyInitFail(startTimeRef.element, code, msg)
    }
}
