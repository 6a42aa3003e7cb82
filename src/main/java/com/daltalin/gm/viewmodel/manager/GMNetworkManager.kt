/*
 * Turns a JS httpsRequest into a NetHelp call and routes the outcome back to JS.
 * executeHttpsRequest flattens the JSON body into a sorted map plus uid, assigns a cyclic serial
 * and reports event 1401. It then hands NetHelp a RequestCallback and an
 * HttpsRequestUnavailableHandler that share a weak manager reference, the JS session id, the start
 * time and one AtomicBoolean. The failure path shown sends a result only if the session is still
 * current and reportElapsedOnce wins that flag.
 */
package com.daltalin.gm.viewmodel.manager

import android.os.SystemClock
import app.core.ApdidManager
import app.core.AuthTokenManager
import app.core.BridgeContext
import app.core.CalendarHandlerHolder
import app.core.DelegatedCallTask
import app.core.EventReporter3
import app.core.RequestCallback
import com.garrilix.mvvm.secure.NetHelp
import com.like.xx.AppActivity
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * 网络请求管理器
 *
 * 负责处理 HTTPS 请求、请求结果发送、请求状态检查等
 */
class GMNetworkManager(
    @JvmField val ctx: BridgeContext,
) {
    companion object {
        /**
         * The counter is shared by every manager instance in the process, so serials are unique
         * across them until they wrap.
         */
        @JvmField
        val requestCounter = AtomicLong(0L)

        /**
         * 上报请求耗时（每个请求仅上报一次），返回本次是否完成上报
         */
        @JvmStatic
        fun reportElapsedOnce(
            manager: GMNetworkManager,
            requestId: Long,
            elapsedStart: Long,
            status: Int,
            code: Int,
            reportOnce: AtomicBoolean,
        ): Boolean {
            // Only the first caller flips the flag and reports; every later call for the same
            // request returns false, so that caller sends no result.
            if (!reportOnce.compareAndSet(false, true)) return false
            // The duration is clamped to 0..3_600_000 ms; for example, 5_000_000 ms elapsed is
            // reported as 3_600_000.
            val durationMs = (SystemClock.elapsedRealtime() - elapsedStart).coerceIn(0L, 3_600_000L)
            EventReporter3.report(
                1402,
                status,
                durationMs,
                requestId,
                code,
            )
            return true
        }

        /**
         * 检查请求会话是否有效（确保当前仍在处理同一个请求）
         */
        @JvmStatic
        fun isCurrentRequest(manager: GMNetworkManager, expectedSessionId: Long): Boolean {
            // A request belongs to the session that was active when it started; once the JS
            // session id changes or the activity or holder is gone, its callbacks are ignored.
            val ctx = manager.ctx
            return (
                expectedSessionId == ctx.getJsRequestSessionId() &&
                    ctx.activity != null &&
                    ctx.activityHolder() != null
            )
        }

        /**
         * 发送请求结果到 JS
         */
        @JvmStatic
        fun sendResult(
            manager: GMNetworkManager,
            callbackId: String,
            code: Int,
            msg: String,
        ) {
            val data =
                JSONObject().apply {
                    put("code", code)
                    put("msg", msg)
                }
            val ctx = manager.ctx
            val resultJson = BridgeContext.buildPayload(callbackId, data)
            // For 11008 the result still goes to JS and an auth token is then requested. For 11007
            // nothing goes to JS: a non-empty msg is posted as a DelegatedCallTask if a calendar
            // handler exists, and then all activities are finished. Any other code just goes to
            // JS.
            when (code) {
                11008 -> {
                    ctx.activityHolder()?.let { (it as AppActivity).sendToJs("httpsRequest", resultJson) }
                    AuthTokenManager.requestAuthToken()
                }
                11007 -> {
                    if (msg.isNotEmpty()) {
                        CalendarHandlerHolder.handler?.post(DelegatedCallTask(1, msg, arrayOf<Any>()))
                    }
                    ApdidManager.finishAllActivities()
                }
                else -> {
                    ctx.activityHolder()?.let { (it as AppActivity).sendToJs("httpsRequest", resultJson) }
                }
            }
        }
    }

    /**
     * 处理 HTTPS 请求
     */
    fun executeHttpsRequest(
        requestId: String,
        path: String,
        methodType: String,
        encrypt: String,
        json: String,
    ) {
        // A TreeMap iterates keys in sorted order, so the map handed to NetHelp does not depend on
        // the key order in the JSON.
        val requestData = TreeMap<String, String>()
        if (json.isNotEmpty()) {
            // Invalid JSON is swallowed and the map stays empty; optString turns non-string values
            // into their string form.
            try {
                val jsonObject = JSONObject(json)
                for (key in jsonObject.keys()) {
                    val value = jsonObject.optString(key, "")
                    requestData[key] = value
                }
            } catch (e: Exception) {
            }
        }
        // 在请求数据中添加 uid 字段（无 uid 时为空串）
        val uid = ApdidManager.getUid() ?: ""
        // uid is always present and overrides any uid key sent from JS.
        requestData["uid"] = uid
        for ((key, value) in requestData) {
        }
        // The session is captured at send time so the callbacks can tell whether the JS side has
        // moved on.
        val sessionId = ctx.getJsRequestSessionId()
        // 请求序号在 1..999999999 内循环
        val requestSerial = requestCounter.updateAndGet { if (it >= 999_999_999L) 1L else it + 1L }
        val elapsedStart = SystemClock.elapsedRealtime()
        // The method code is case-insensitive: "post" gives 2, "GET" gives 1, and anything else
        // gives 0.
        val methodCode = when {
            methodType.equals("GET", ignoreCase = true) -> 1
            methodType.equals("POST", ignoreCase = true) -> 2
            else -> 0
        }
        EventReporter3.report(
            1401,
            0,
            0L,
            requestSerial,
            methodCode,
        )
        // The weak reference lets this manager be collected while a request is pending; the
        // failure callback then does nothing.
        val weakThis = WeakReference(this)
        // This single flag is shared by the callback and the unavailable handler, so only one of
        // them can report the elapsed time.
        val reportOnce = AtomicBoolean(false)
        NetHelp.request(
            path,
            methodType,
            encrypt,
            requestData,
            RequestCallback(
                host = path,
                weakThis = weakThis,
                expectedSessionId = sessionId,
                manager = this,
                requestId = requestSerial,
                elapsedStart = elapsedStart,
                reportOnce = reportOnce,
                callbackId = requestId,
                // 请求失败回调
                onFailure = { code: Int, msg: String ->
                    val manager = weakThis.get()
                    if (manager != null &&
                        isCurrentRequest(manager, sessionId) &&
                        reportElapsedOnce(this, requestSerial, elapsedStart, 1, code, reportOnce)
                    ) {
                        sendResult(manager, requestId, code, msg)
                    }
                },
            ),
            // 授权不可用时的回调
            HttpsRequestUnavailableHandler(weakThis, sessionId, this, requestSerial, elapsedStart, reportOnce, requestId),
        )
    }
}
