package com.prilarix.sdk.http

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.garrilix.common.http.HttpClientHolder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.ConcurrentHashMap

/** The app server's Retrofit services, answered on the main thread; the token setSg gives goes with each request as the header sg. */
class RetrofitApiManager private constructor() {
    private val main = Handler(Looper.getMainLooper())

    @Volatile
    private var sgToken = ""
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(HttpClientHolder.okHttpClient.newBuilder().addInterceptor { chain ->
            val token = sgToken
            val request = chain.request()
            chain.proceed(if (token.isEmpty()) request else request.newBuilder().header("sg", token).build())
        }.build())
        .callbackExecutor { main.post(it) }
        .addConverterFactory(GsonConverterFactory.create())
        .build()
    private val services = ConcurrentHashMap<Class<*>, Any>()

    fun setSg(sg: String?) {
        sgToken = sg.orEmpty()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getApiService(service: Class<T>): T = services.getOrPut(service) { retrofit.create(service) } as T

    companion object {
        /** The app server; the source names no host for it (requests reach this machine through jl.server). */
        const val BASE_URL = "https://app.server/"

        private val manager by lazy { RetrofitApiManager() }

        @JvmStatic
        fun getInstance(): RetrofitApiManager = manager

        /** Prints one line of the HTTP log (RetrofitLogger). */
        @JvmStatic
        fun printHttpLog(message: String?) {
            Log.d("RetrofitApiManager", message.orEmpty())
        }
    }
}
