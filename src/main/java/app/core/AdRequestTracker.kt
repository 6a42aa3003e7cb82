/*
 * Stamps new traces with the last marked ad type, and lets each trace report its outcome once. The
 * code argument of shouldNotify is not used.
 */
package app.core

import com.garrilix.lib_ad_garrilix_interface.constans.AdType
import java.util.concurrent.atomic.AtomicReference

/**
 * 广告请求记录：markType 记下最近一次请求的类型，obtain 以它开一条记录，shouldNotify 让每条记录只回调一次结果。
 */
object AdRequestTracker {
    private val lastType = AtomicReference(AdType.REWARD)

    @JvmStatic
    fun markType(type: AdType) = lastType.set(type)

    @JvmStatic
    fun obtain(): RequestTrace {
        // Uses ordinal + 1, so the first AdType constant gives 1 and the third gives 3. Both trace
        // fields get that value.
        val type = lastType.get().ordinal + 1
        return RequestTrace(type, type)
    }

    @JvmStatic
    fun shouldNotify(trace: RequestTrace, code: Int): Boolean = trace.notified.compareAndSet(false, true)
}
