package com.prilarix.sdk.response

import android.os.Handler
import android.os.Looper
import com.garrilix.common.http.HttpClientHolder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.prilarix.sdk.http.HttpErrorException
import com.prilarix.sdk.http.HttpModule
import com.prilarix.sdk.http.RetrofitApiManager
import com.prilarix.sdk.http.SubscriberResultListener
import io.reactivex.disposables.Disposables
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Dns
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.TreeMap

/** The SDK's request facade over the app's OkHttp client. */
class JlNet {
    enum class HijackStatus { NORMAL, HIJACKED, UNKNOWN }

    /** One domain's DNS check: the system's answer next to the HTTP DNS service's. */
    class DnsHijackResult(
        val domain: String?,
        val hijackStatus: HijackStatus?,
        val riskLevel: String?,
        val publicDnsIps: List<String>?,
        val systemDnsIps: List<String>?,
        val commonIps: List<String>?,
        val suspiciousIps: List<String>?,
        val detail: String?,
    )

    companion object {
        private val main = Handler(Looper.getMainLooper())

        /** An operation JlNet runs on the main thread (DeferredOperationRunner): at once when it is ready, else after what is queued. */
        class DeferredReadyOperation(val action: Runnable)

        fun handleReadyOperation(operation: DeferredReadyOperation) = operation.action.run()

        fun handleDeferredOperation(operation: DeferredReadyOperation) {
            main.post(operation.action)
        }

        /**
         * Sends params to the app server's path (GET as query, anything else as a POST form) and answers
         * on the main thread: the reply's result (else data) as JSON on status 200, else
         * HttpErrorException(status, msg); -1 when the server can't be reached, the HTTP code on an HTTP
         * error. encrypt is the SDK's cipher type; the plain stand-in cipher leaves the params as they are.
         */
        @JvmStatic
        fun requestGeneric(
            path: String,
            method: String,
            params: TreeMap<String, String>,
            encrypt: String,
            listener: SubscriberResultListener<String>
        ) {
            val url = (RetrofitApiManager.BASE_URL + path.removePrefix("/")).toHttpUrl()
            val request = if (method.equals("GET", ignoreCase = true)) {
                val builder = url.newBuilder()
                params.forEach { (k, v) -> builder.addQueryParameter(k, v) }
                Request.Builder().url(builder.build()).get().build()
            } else {
                val body = FormBody.Builder()
                params.forEach { (k, v) -> body.add(k, v) }
                Request.Builder().url(url).post(body.build()).build()
            }
            val call = HttpClientHolder.okHttpClient.newCall(request)
            listener.onSubscribe(Disposables.fromAction { call.cancel() })
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    if (!call.isCanceled()) fail(listener, -1, e.message ?: "网络异常")
                }

                override fun onResponse(call: Call, response: Response) {
                    val text = response.use { if (it.isSuccessful) it.body?.string() else null }
                    if (text == null) {
                        fail(listener, response.code, response.message)
                        return
                    }
                    val reply = try {
                        JsonParser.parseString(text).asJsonObject
                    } catch (e: RuntimeException) {
                        fail(listener, -1, "数据解析异常")
                        return
                    }
                    val status = reply.intOf("status")
                    val msg = if (reply.has("msg") && !reply.get("msg").isJsonNull) reply.get("msg").asString else ""
                    if (status != 200) {
                        fail(listener, status, msg)
                        return
                    }
                    val payload = reply.get("result")?.takeIf { !it.isJsonNull } ?: reply.get("data")
                    val json = if (payload == null || payload.isJsonNull) "" else payload.toString()
                    main.post { listener.onSuccess(json) }
                }
            })
        }

        private fun JsonObject.intOf(key: String): Int = try {
            get(key)?.asInt ?: -1
        } catch (e: RuntimeException) {
            -1
        }

        private fun fail(listener: SubscriberResultListener<String>, code: Int, msg: String) {
            main.post { listener.onError(HttpErrorException(code, msg)) }
        }

        /**
         * Looks each domain up with the system's DNS and with the SDK's HTTP DNS service (blocking). The
         * system's answer is HIJACKED when it shares no address with the service's, NORMAL when it shares
         * one, and UNKNOWN when either gave nothing; the system's addresses the service did not give are
         * suspicious.
         */
        @JvmStatic
        fun checkDnsHijackBatch(domains: List<String>): List<DnsHijackResult> = domains.map { domain ->
            val system = try {
                Dns.SYSTEM.lookup(domain).mapNotNull { it.hostAddress }.distinct()
            } catch (e: IOException) {
                emptyList()
            }
            val public = HttpModule.getHttpDnsResolver()?.fetchRecord(domain)?.addresses.orEmpty()
            val common = system.filter { it in public }
            val suspicious = if (public.isEmpty()) emptyList() else system.filter { it !in public }
            val status = when {
                system.isEmpty() || public.isEmpty() -> HijackStatus.UNKNOWN
                common.isEmpty() -> HijackStatus.HIJACKED
                else -> HijackStatus.NORMAL
            }
            val (risk, detail) = when (status) {
                HijackStatus.NORMAL -> "LOW" to "系统DNS与公共DNS结果一致"
                HijackStatus.HIJACKED -> "HIGH" to "系统DNS结果与公共DNS结果无交集"
                HijackStatus.UNKNOWN -> "MEDIUM" to if (system.isEmpty()) "系统DNS解析失败" else "公共DNS解析失败"
            }
            DnsHijackResult(domain, status, risk, public, system, common, suspicious, detail)
        }
    }
}
