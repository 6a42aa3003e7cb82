package com.prilarix.sdk.http

import android.os.Handler
import android.os.Looper
import com.garrilix.common.http.HttpClientHolder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.ConcurrentHashMap

/** The app server's Retrofit services, answered on the main thread. */
class RetrofitApiManager private constructor() {
    private val main = Handler(Looper.getMainLooper())
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(HttpClientHolder.okHttpClient)
        .callbackExecutor { main.post(it) }
        .addConverterFactory(GsonConverterFactory.create())
        .build()
    private val services = ConcurrentHashMap<Class<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    fun <T> getApiService(service: Class<T>): T = services.getOrPut(service) { retrofit.create(service) } as T

    companion object {
        /** The app server; the source names no host for it (requests reach this machine through jl.server). */
        const val BASE_URL = "https://app.server/"

        private val manager by lazy { RetrofitApiManager() }

        @JvmStatic
        fun getInstance(): RetrofitApiManager = manager
    }
}
