/*
 * Holds one queued report's retry state. fromJson rebuilds a record from stored JSON.
 */
package app.core

import kotlin.jvm.internal.DefaultConstructorMarker
import org.json.JSONObject

/** 上报队列里的一条完成上报：失败次数与下次尝试时间（Long.MAX_VALUE 为暂停，等 flushPending）。 */
data class PendingRecord(
    val key: String,
    val payload: AdReportPayload,
    val createdAtMs: Long,
    val failedAttempts: Int,
    val nextAttemptAtMs: Long,
) {
    companion object {
        /**
         * One parser instance serves every fromJson call.
         */
        private val parser = PendingAdJsonParser(null as DefaultConstructorMarker?)

        @JvmStatic
        fun fromJson(json: JSONObject?): PendingRecord? = parser.fromJson(json)
    }
}
