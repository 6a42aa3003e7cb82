package com.garrilix.common.http

import com.prilarix.sdk.http.HttpModule
import okhttp3.Dns
import okhttp3.HttpUrl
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
            val url = request.url
            val local = local(url)
            if (local == url) {
                chain.proceed(request)
            } else {
                chain.proceed(request.newBuilder().url(local).header("X-Original-Host", url.host).build())
            }
        }
        .build()

    /** Where a request for [url] goes: to jl.server over plain HTTP when that is set, else to [url] itself. */
    @JvmStatic
    fun local(url: HttpUrl): HttpUrl {
        val server = System.getProperty("jl.server")
        if (server.isNullOrEmpty()) return url
        return url.newBuilder().scheme("http")
            .host(server.substringBefore(':'))
            .port(server.substringAfter(':', "80").toInt())
            .build()
    }
}
