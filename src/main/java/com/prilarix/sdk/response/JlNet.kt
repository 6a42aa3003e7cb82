package com.prilarix.sdk.response

import android.os.Handler
import android.os.Looper
import com.garrilix.common.http.HttpClientHolder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.prilarix.sdk.http.HttpErrorException
import com.prilarix.sdk.http.RetrofitApiManager
import com.prilarix.sdk.http.SubscriberResultListener
import io.reactivex.disposables.Disposables
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.TreeMap

/** The SDK's request facade over the app's OkHttp client. */
class JlNet {
    companion object {
        private val main = Handler(Looper.getMainLooper())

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
    }
}
