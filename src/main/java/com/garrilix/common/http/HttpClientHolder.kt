package com.garrilix.common.http

import com.prilarix.sdk.http.HttpModule
import okhttp3.Dns
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The app's one OkHttp client. When the setting jl.server (a system property, host:port) is set, every
 * request goes to that address instead of the host it names, over plain HTTP, with the named host in
 * the header X-Original-Host: runs and tests point it at this machine.
 */
object HttpClientHolder {
    @JvmField
    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        // Host names are looked up through the SDK's HTTP DNS once it is set up.
        .dns(object : Dns {
            override fun lookup(hostname: String) = (HttpModule.getHttpDnsResolver() ?: Dns.SYSTEM).lookup(hostname)
        })
        .addInterceptor { chain ->
            val request = chain.request()
            val server = System.getProperty("jl.server")
            if (server.isNullOrEmpty()) {
                chain.proceed(request)
            } else {
                val url = request.url
                val local = url.newBuilder().scheme("http")
                    .host(server.substringBefore(':'))
                    .port(server.substringAfter(':', "80").toInt())
                    .build()
                chain.proceed(request.newBuilder().url(local).header("X-Original-Host", url.host).build())
            }
        }
        .build()
}
