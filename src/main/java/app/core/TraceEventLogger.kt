/*
 * Builds trace events for dispatched and dropped messages while enabled is true. writeEvent parses
 * the payload, replaces its requestId with a short R-number from requestRef, and records only the
 * dotted paths and type names of payload fields, not their values, together with a sequence
 * number, monotonic nanoseconds, stage, method, ownerGen and a thread label. logDispatched and
 * logDropped only fix the stage and pass through. writeEvent swallows its own parse and build
 * failures.
 */
package app.core

import android.os.Looper
import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONArray
import org.json.JSONObject

object TraceEventLogger {
    /**
     * Checked first in writeEvent, so while false no JSON is parsed and seqCounter does not
     * advance.
     */
    @Volatile
    var enabled = false

    /**
     * Advances once per event built while enabled, giving one order across all threads.
     */
    val seqCounter = AtomicLong(0L)
    val refCounter = AtomicLong(0L)
    /**
     * Maps raw request ids to their refs; requestRef keeps it near 512 entries.
     */
    val requestRefs = ConcurrentHashMap<String, String>()

    fun requestRef(requestId: String): String {
        // Example: a first id "abc" gets R1, a repeat returns R1 from the map, a new id gets R2;
        // an empty id gets an empty ref and no counter step.
        if (requestId.isEmpty()) return ""
        requestRefs[requestId]?.let { return it }
        // At 512 entries the whole map is dropped, so an id seen before the wipe gets a new number
        // afterwards.
        if (requestRefs.size >= 512) {
            requestRefs.clear()
        }
        val generated = "R" + refCounter.incrementAndGet()
        // putIfAbsent keeps the first ref when two threads race on one id, and the losing thread's
        // number is skipped.
        return requestRefs.putIfAbsent(requestId, generated) ?: generated
    }

    fun logDispatched(ownerGen: Long, method: String, requestId: String) {
        // Only requestId and an empty params object are sent, so the fields recorded are params as
        // object and requestId as string.
        val payload = JSONObject().put("requestId", requestId).put("params", JSONObject()).toString()
        writeEvent(ownerGen, "IN_DISPATCHED", method, payload, null)
    }

    fun logDropped(method: String, payload: String, ownerGen: Long, reason: String) {
        writeEvent(ownerGen, "OUT_DROPPED", method, payload, reason)
    }

    fun writeEvent(
        ownerGen: Long,
        stage: String,
        method: String,
        rawPayload: String,
        detail: String?
    ) {
        if (!enabled) return
        // A blank payload becomes an empty object; text that does not parse becomes
        // {payloadInvalid: true}, and the event is still built, with an empty requestRef.
        val payload = try {
            when {
                rawPayload.isBlank() -> JSONObject()
                else -> JSONObject(rawPayload)
            }
        } catch (_: Exception) {
            try {
                JSONObject().put("payloadInvalid", true)
            } catch (_: Exception) {
                return
            }
        }
        try {
            val event = JSONObject().apply {
                put("schema", 1)
                put("seq", seqCounter.incrementAndGet())
                put("monoNs", SystemClock.elapsedRealtimeNanos())
                put("stage", stage)
                put("method", method)
                put("requestRef", requestRef(payload.optString("requestId", "")))
                put("ownerGen", ownerGen)
                put("thread", currentThreadName())
                put("fields", payload.collectFieldTypes())
                // reason is added only for a non-empty detail; logDispatched passes null, so only
                // dropped events carry it.
                detail?.takeIf { it.isNotEmpty() }?.let { put("reason", it) }
            }
            // 序列化事件，结果不再使用
            event.toString()
        } catch (_: Exception) {
        }
    }

    private fun currentThreadName(): String {
        // Identity check against the main looper's thread; other threads are labeled GL when the
        // name contains gl in any case, such as GLThread 7, else WORKER.
        if (Looper.getMainLooper().thread === Thread.currentThread()) return "MAIN"
        val threadName = Thread.currentThread().name
        return if (threadName.contains("gl", ignoreCase = true)) "GL" else "WORKER"
    }

    /**
     * Keys are sorted for stable output and nested objects are flattened into dotted paths down to
     * depth 2; for {a:{b:{c:{d:1}}}} it lists a, a.b and a.b.c as object but not a.b.c.d. Arrays
     * are typed but never entered.
     */
    fun JSONObject.collectFieldTypes(prefix: String = "", depth: Int = 0): JSONObject {
        val fields = JSONObject()
        for (key in keys().asSequence().toList().sorted()) {
            val value = opt(key)
            val path = if (prefix.isEmpty()) key else "$prefix.$key"
            fields.put(path, valueType(value))
            if (value is JSONObject && depth < 2) {
                val nested = value.collectFieldTypes(path, depth + 1)
                // The recursive call already built full paths, so its keys are copied into this
                // level unchanged.
                nested.keys().forEach { childKey ->
                    fields.put(childKey, nested.opt(childKey))
                }
            }
        }
        return fields
    }

    private fun valueType(value: Any?): String {
        return when (value) {
            // JSON null parses to JSONObject.NULL, so it and Kotlin null both map to null;
            // anything unmatched, such as a String, counts as string.
            null, JSONObject.NULL -> "null"
            is JSONObject -> "object"
            is JSONArray -> "array"
            is Boolean -> "boolean"
            is Number -> "number"
            else -> "string"
        }
    }
}
