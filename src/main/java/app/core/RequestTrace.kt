package app.core

import android.os.SystemClock
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * 一次广告请求的记录：token 在首次展示前为 Long.MIN_VALUE，notified 保证请求只回调一次结果。
 */
class RequestTrace(
    val kind: Int,
    val sourceType: Int,
    val startValue: Long = SystemClock.elapsedRealtime(),
) {
    val token = AtomicLong(Long.MIN_VALUE)

    /** The token, under the name RequestSettler reads: Long.MIN_VALUE until the first show claims it. */
    val status: AtomicLong get() = token
    val notified = AtomicBoolean(false)
}
