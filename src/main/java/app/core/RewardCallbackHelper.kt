/*
 * Hands one fetch result to an optional callback and builds a JlAdException from code and msg only
 * on failure, so a success arrives with a null exception.
 */
package app.core

import com.garrilix.wrapper.ad.exception.JlAdException

/** 把一次取广告的结果交给回调；回调抛出的异常不外传。 */
object RewardCallbackHelper {
    @JvmStatic
    fun notifyFailure(
        code: Int,
        msg: String,
        callback: ((Boolean, AdRewardItem?, JlAdException?) -> Unit)?,
        success: Boolean,
        ad: AdRewardItem?,
    ) {
        // Only RuntimeException and LinkageError are swallowed; any other Throwable still reaches
        // the caller.
        try {
            callback?.invoke(success, ad, if (success) null else JlAdException(code, msg))
        } catch (_: RuntimeException) {
        } catch (_: LinkageError) {
        }
    }
}
