/*
 * Rebuilds a PendingRecord from JSON. It returns null when the object is null, when key,
 * eventType, aid, bigType or smallType is missing or JSON null, or when eventType is not "3".
 * Optional strings stay null or fall back to fixed defaults.
 */
package app.core

import kotlin.jvm.internal.DefaultConstructorMarker
import org.json.JSONObject

internal class PendingAdJsonParser(
    marker: DefaultConstructorMarker?
) {
    fun fromJson(json: JSONObject?): PendingRecord? {
        json ?: return null

        // The timestamps default to 0 when they are absent.
        val createdAtMs = json.optLong("createdAtMs", 0L)
        // A negative count is clamped, so -2 becomes 0.
        val failedAttempts = json.optInt("failedAttempts", 0).coerceAtLeast(0)
        val nextAttemptAtMs = json.optLong("nextAttemptAtMs", 0L)

        val key = json.optStringOrNull("key") ?: return null
        val eventType = json.optStringOrNull("eventType") ?: return null
        if (eventType != "3") return null

        val report = AdReportPayload(
            uid = json.optStringOrNull("uid"),
            aid = json.optStringOrNull("aid") ?: return null,
            bigType = json.optStringOrNull("bigType") ?: return null,
            smallType = json.optStringOrNull("smallType") ?: return null,
            eventType = eventType,
            moduleType = json.optStringOrNull("moduleType") ?: "",
            ecpm = json.optStringOrNull("ecpm") ?: "0",
            requestId = json.optStringOrNull("requestId") ?: "",
            showId = json.optStringOrNull("showId"),
            encryptEcpm = json.optStringOrNull("encryptEcpm"),
            reportId = json.optStringOrNull("reportId"),
            adDesc = json.optStringOrNull("adDesc"),
            levelNum = json.optStringOrNull("levelNum"),
            adExt = AdExtParser.parseAdExt(json.optStringOrNull("adExt"))
        )

        return PendingRecord(
            key = key,
            payload = report,
            createdAtMs = createdAtMs,
            failedAttempts = failedAttempts,
            nextAttemptAtMs = nextAttemptAtMs
        )
    }

    companion object {
        /**
         * The has and isNull checks make a missing key or a JSON null come back as Kotlin null
         * rather than as a string.
         */
        private fun JSONObject.optStringOrNull(name: String): String? =
            if (has(name) && !isNull(name)) optString(name) else null
    }
}
