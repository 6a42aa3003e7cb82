package app.core

import android.os.SystemClock
import com.garrilix.lib_ad_garrilix_interface.constans.AdType

/**
 * 激励视频的指标事件（经 EventReporter3）：1704 展示渠道，1710 失败码，1711/1712 请求记录。
 */
object RewardMetrics {
    /** 0 when the show carries its channel, 1 when it does not. */
    @JvmStatic
    fun metricCode(channel: String?): Int = if (channel.isNullOrEmpty()) 1 else 0

    /** Milliseconds since the request started; 0 for an unknown start. */
    @JvmStatic
    fun valueCode(startValue: Long): Long = if (startValue <= 0L) 0L else (SystemClock.elapsedRealtime() - startValue).coerceAtLeast(0L)

    @JvmStatic
    fun report(id: Int, code: Int, value: Long, extra: Long, type: Int) = EventReporter3.report(id, code, value, extra, type)

    @JvmStatic
    fun reportChannel(adType: AdType, channel: String?) = report(1704, metricCode(channel), 0L, 0L, adType.ordinal + 1)

    @JvmStatic
    fun reportEcpm(adType: AdType, code: Int) = report(1710, code, 0L, 0L, adType.ordinal + 1)

    /** Ends a request record with a result code. */
    @JvmStatic
    fun reportRecord(record: RequestTrace?, code: Int) {
        record ?: return
        report(1712, code, valueCode(record.startValue), MetricKeyBuilder.combine(record.sourceType, code), 7)
    }
}
