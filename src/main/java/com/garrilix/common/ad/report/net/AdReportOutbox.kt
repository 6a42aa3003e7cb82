/*
 * Keeps "finish" ad reports (event type "3") in a JSON array in SharedPreferences until the server
 * accepts them. enqueueFinish adds a record and starts dispatchNext. dispatchNext sends the oldest
 * due record and marks it as the single in-flight one. Each send ends in onSendSuccess,
 * onSendFailed or a 30-second timeout; each of these clears the in-flight mark, updates the stored
 * list and calls dispatchNext again. Records that fail repeatedly back off, and after the fourth
 * retryable failure only flushPending picks them up again.
 */
package com.garrilix.common.ad.report.net

import android.content.Context
import app.core.AdExtParser
import app.core.AdReportPayload
import app.core.ErrorPolicy
import app.core.PendingRecord
import app.core.ReportSender
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every task from submit and scheduleDelayed runs on the one executor thread below, so those tasks
 * never overlap each other.
 */
object AdReportOutbox {
    private const val PREF_NAME = "jl_ad_report_outbox"
    private const val KEY_PENDING = "pending_finish_reports"

    // 单条发送的在途超时
    private const val SEND_ACTION_TIMEOUT_MS = 30_000L
    // 待发记录最长保留 7 天
    private const val MESSAGE_TTL_MS = 604_800_000L

    /**
     * The thread is a daemon, so a queued or delayed task does not keep the process alive.
     */
    private val executor =
        Executors.newSingleThreadScheduledExecutor(
            ThreadFactory { runnable ->
                Thread(runnable, "adreportoutbox").also { it.isDaemon = true }
            },
        )

    /**
     * Only feeds the fallback id, so two fallback ids made in the same millisecond still differ.
     */
    private val localIdCounter = AtomicLong()
    /**
     * Grows by one per dispatch; the value is stamped on the send's callback and its timeout, so a
     * late answer from an older send can be told apart from the current one.
     */
    private var dispatchSeq = 0L
    /**
     * Non-null while a send is outstanding; dispatchNext returns at once while it is set, which
     * keeps at most one report in flight.
     */
    private var inFlightKey: String? = null
    private var inFlightSeq = 0L
    private var timeoutFuture: ScheduledFuture<*>? = null
    /**
     * Time of the pending wake-up retry, or 0 when none is pending; it stops dispatchNext from
     * scheduling a second timer for the same or a later time.
     */
    private var nextDueAtMs = 0L

    fun enqueueFinish(
        context: Context,
        payload: AdReportPayload,
    ): Boolean {
        // Every other event type is refused here, and false tells the caller nothing was queued.
        if (payload.eventType != "3") return false

        val parsedExt = AdExtParser.parse(payload.adExt)
        val normalizedPayload = payload.withAdExt(parsedExt)

        // showId 优先，其次 requestId，都为空时生成本地唯一标识
        val showId = normalizedPayload.showId?.takeIf { it.isNotBlank() }
            ?: normalizedPayload.requestId.ifBlank { null }
            ?: "local:${System.currentTimeMillis()}:${localIdCounter.incrementAndGet()}"
        val appContext = context.applicationContext
        // The key is built and the list is changed on the executor, so reads and writes of the
        // stored list do not race; the return value only says whether the task was accepted.
        return submit {
            val key = reportKey(showId, normalizedPayload)
            val records = load(appContext)
            // A duplicate key adds nothing but still triggers a dispatch.
            if (records.none { it.key == key }) {
                // The new record has nextAttemptAtMs 0, so it is due at once.
                records.add(PendingRecord(key, normalizedPayload, System.currentTimeMillis(), 0, 0L))
                save(appContext, records)
            }
            dispatchNext(appContext, false)
        }
    }

    /**
     * Joins the fields with U+001F. For example, showId "s1", requestId "r1", eventType "3", aid 7
     * and bigType 2 give "s1␟r1␟3␟7␟2", so the same show reported twice maps to one record.
     */
    private fun reportKey(
        showId: String,
        payload: AdReportPayload,
    ): String =
        "$showId\u001f${payload.requestId}\u001f${payload.eventType}\u001f${payload.aid}\u001f${payload.bigType}"

    // 日志用的短 key：取末尾最多 12 个字符
    fun String.safeKey(): String = substring(length - 12.coerceAtMost(length))

    /**
     * Returns false instead of throwing when the executor refuses the task, or on an
     * OutOfMemoryError that ErrorPolicy counts as recoverable; other errors are rethrown.
     */
    fun submit(block: () -> Unit): Boolean {
        return try {
            executor.execute(block)
            true
        } catch (_: RejectedExecutionException) {
            false
        } catch (e: OutOfMemoryError) {
            if (!ErrorPolicy.isRecoverable(e)) throw e
            false
        }
    }

    /**
     * Has the same error rules as submit, but returns null on failure so callers can clear any
     * state they set for the timer.
     */
    private fun scheduleDelayed(
        delayMs: Long,
        block: () -> Unit,
    ): ScheduledFuture<*>? {
        return try {
            executor.schedule(Runnable(block), delayMs, TimeUnit.MILLISECONDS)
        } catch (_: RejectedExecutionException) {
            null
        } catch (e: OutOfMemoryError) {
            if (!ErrorPolicy.isRecoverable(e)) throw e
            null
        }
    }

    /**
     * Differs from the internal dispatch only in letting a deferred record be sent when no record
     * is due now.
     */
    fun flushPending(context: Context) {
        val appContext = context.applicationContext
        submit { dispatchNext(appContext, true) }
    }

    private fun load(context: Context): MutableList<PendingRecord> {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // An absent preference means an empty queue.
        val raw = prefs.getString(KEY_PENDING, null) ?: return mutableListOf()
        return try {
            val rawRecords = JSONArray(raw)
            val records = mutableListOf<PendingRecord>()
            val seen = LinkedHashSet<String>()
            for (index in 0 until rawRecords.length()) {
                val record = PendingRecord.fromJson(rawRecords.optJSONObject(index))
                // Entries that fromJson cannot read, and repeated keys after the first, are
                // dropped.
                if (record != null && seen.add(record.key)) {
                    records.add(record)
                }
            }
            // A shorter result means something was dropped, so the cleaned list is written back
            // once.
            if (records.size != rawRecords.length()) {
                save(context, records)
            }
            records
        } catch (_: Exception) {
            // Any parse error clears the whole stored queue, so a corrupt value cannot block every
            // later load.
            prefs.edit().remove(KEY_PENDING).commit()
            mutableListOf()
        }
    }

    private fun save(
        context: Context,
        records: List<PendingRecord>,
    ) {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        // Removing the preference for an empty list keeps load's absent-means-empty rule.
        if (records.isEmpty()) {
            editor.remove(KEY_PENDING)
        } else {
            val array = JSONArray()
            records.forEach { record ->
                val payload = record.payload
                val json = JSONObject()
                json.put("key", record.key)
                json.put("uid", payload.uid ?: JSONObject.NULL)
                json.put("aid", payload.aid)
                json.put("bigType", payload.bigType)
                json.put("smallType", payload.smallType)
                json.put("eventType", payload.eventType)
                json.put("moduleType", payload.moduleType)
                json.put("ecpm", payload.ecpm)
                json.put("requestId", payload.requestId)
                json.put("showId", payload.showId ?: JSONObject.NULL)
                json.put("encryptEcpm", payload.encryptEcpm ?: JSONObject.NULL)
                json.put("reportId", payload.reportId ?: JSONObject.NULL)
                json.put("adDesc", payload.adDesc ?: JSONObject.NULL)
                json.put("levelNum", payload.levelNum ?: JSONObject.NULL)
                json.put("adExt", payload.adExt ?: JSONObject.NULL)
                json.put("createdAtMs", record.createdAtMs)
                json.put("failedAttempts", record.failedAttempts)
                json.put("nextAttemptAtMs", record.nextAttemptAtMs)
                array.put(json)
            }
            editor.putString(KEY_PENDING, array.toString())
        }
        // commit writes synchronously, so the next load on this thread sees the change.
        editor.commit()
    }

    // 每次只发一条；allowDeferred=true 时允许取出已暂缓的记录
    private fun dispatchNext(
        context: Context,
        allowDeferred: Boolean,
    ) {
        if (inFlightKey != null) return
        val now = System.currentTimeMillis()
        val records = load(context)
        // Records created more than seven days ago are dropped, whatever their retry state.
        if (records.removeAll { it.createdAtMs < now - MESSAGE_TTL_MS }) {
            save(context, records)
        }

        // The oldest record whose retry time has passed; fresh records have time 0 and so always
        // qualify.
        val immediate =
            records
                .filter { it.nextAttemptAtMs <= now }
                .minByOrNull { it.createdAtMs }

        // Long.MAX_VALUE marks a deferred record, and one is only taken when the caller allows it
        // and nothing is due now.
        val deferredOne =
            if (allowDeferred) {
                records
                    .filter { it.nextAttemptAtMs == Long.MAX_VALUE }
                    .minByOrNull { it.createdAtMs }
            } else {
                null
            }

        val due = immediate ?: deferredOne
        if (due == null) {
            val earliest =
                records
                    .map { it.nextAttemptAtMs }
                    .filter { it > now }
                    .minOrNull()
            // A timer is only set when none is pending or this one would fire sooner.
            if (earliest != null && (nextDueAtMs == 0L || nextDueAtMs > earliest)) {
                nextDueAtMs = earliest
                val retry =
                    scheduleDelayed((earliest - now).coerceAtLeast(0L)) {
                        nextDueAtMs = 0L
                        dispatchNext(context, false)
                    }
                if (retry == null) nextDueAtMs = 0L
            }
            return
        }

        // The new sequence number and key are recorded before the send, so any callback or timeout
        // carrying them can release this send.
        val seq = dispatchSeq + 1
        dispatchSeq = seq
        val dueKey = due.key
        inFlightKey = dueKey
        inFlightSeq = seq
        timeoutFuture?.cancel(false)
        // Without an answer within 30 seconds, the send is treated as a retryable failure with
        // code -1.
        timeoutFuture =
            scheduleDelayed(SEND_ACTION_TIMEOUT_MS) {
                handleFailure(context, dueKey, seq, false, -1)
            }

        val payload = due.payload
        // Holds the newest adExt passed back through callbackChain and is shared with the callback
        // object.
        val extBox = AtomicReference(payload.adExt)
        try {
            ReportSender(2).sendAdReport(
                uid = payload.uid,
                aid = payload.aid,
                bigType = payload.bigType,
                smallType = payload.smallType,
                eventType = payload.eventType,
                moduleType = payload.moduleType,
                ecpm = payload.ecpm,
                requestId = payload.requestId,
                showId = payload.showId,
                encryptEcpm = payload.encryptEcpm,
                reportId = payload.reportId,
                adDesc = payload.adDesc,
                levelNum = payload.levelNum,
                adExt = payload.adExt,
                callback = AdReportOutboxCallback(extBox, context, due, seq),
                callbackChain = { updatedAdExt: String? ->
                    extBox.set(updatedAdExt)
                    submit {
                        val stored = load(context)
                        val index = stored.indexOfFirst { it.key == due.key }
                        if (index != -1) {
                            // Writes the new adExt onto the snapshot taken at dispatch and stores
                            // it under the same key, so a later retry sends the updated value.
                            stored[index] = stored[index].copy(payload = due.payload.withAdExt(updatedAdExt))
                            save(context, stored)
                        }
                    }
                },
            )
        } catch (e: RuntimeException) {
            dueKey.safeKey()
            // A throwing sender counts as failure code -1, which always retries, so the record
            // stays queued.
            handleFailure(context, due.key, seq, false, -1)
        } catch (e: LinkageError) {
            dueKey.safeKey()
            handleFailure(context, due.key, seq, false, -1)
        }
    }

    /** A delivered report leaves the queue, and the next one goes. */
    fun onSendSuccess(context: Context, record: PendingRecord, seq: Long, code: Int, adExt: String?) {
        // A stale or duplicate success (wrong key or sequence) changes nothing.
        if (!releaseInFlight(seq, record.key)) return
        val records = load(context)
        if (records.removeAll { it.key == record.key }) save(context, records)
        dispatchNext(context, false)
    }

    /** A server refusal (fromServer) is not retried for 408, 425, 429 or 5xx; a network or HTTP error is. */
    fun onSendFailed(context: Context, record: PendingRecord, seq: Long, fromServer: Boolean, code: Int) =
        handleFailure(context, record.key, seq, fromServer, code)

    // 仅当 key 与 seq 都与当前在途项一致时释放
    private fun releaseInFlight(
        seq: Long,
        key: String,
    ): Boolean {
        // For example, when send 5 times out and send 6 starts, a late answer for send 5 fails
        // here and is ignored.
        if (inFlightKey != key || inFlightSeq != seq) {
            key.safeKey()
            return false
        }
        inFlightKey = null
        inFlightSeq = 0L
        // Cancelling the timeout keeps it from failing the next send.
        timeoutFuture?.cancel(false)
        timeoutFuture = null
        return true
    }

    private fun handleFailure(
        context: Context,
        key: String,
        seq: Long,
        allowDeferred: Boolean,
        code: Int,
    ) {
        if (!releaseInFlight(seq, key)) return

        val records = load(context)
        val idx = records.indexOfFirst { it.key == key }
        // The record may already be gone, for example removed by the TTL check, so only the queue
        // moves on.
        if (idx == -1) {
            dispatchNext(context, false)
            return
        }

        val failed = records[idx]
        // -999、-1、11008 总是重试；408、425、429 与 5xx 仅在 allowDeferred 为 false 时重试
        val retryable =
            code == -999 || code == -1 || code == 11008 ||
                (!allowDeferred && (code == 408 || code == 425 || code == 429 || code in 500..599))
        // Any other code is a permanent failure, and the record is removed instead of retried.
        if (!retryable) {
            records.removeAt(idx)
            save(context, records)
            key.safeKey()
            dispatchNext(context, false)
            return
        }

        // Retry times per failure: first +2 s, second +10 s, third +30 s. On the fourth failure
        // next is 4, which exceeds 3, so the time becomes Long.MAX_VALUE and only flushPending can
        // send the record again.
        val next = failed.failedAttempts + 1
        val backoff =
            if (next > 3) {
                Long.MAX_VALUE
            } else {
                when (next) {
                    1 -> { System.currentTimeMillis() + 2_000L }
                    2 -> { System.currentTimeMillis() + 10_000L }
                    else -> { System.currentTimeMillis() + 30_000L }
                }
            }
        records[idx] =
            failed.copy(
                failedAttempts = next,
                nextAttemptAtMs = backoff,
            )
        save(context, records)
        key.safeKey()
        // The record that just failed now has a future retry time, so this call picks a different
        // due record or only arms a timer.
        dispatchNext(context, false)
    }
}
