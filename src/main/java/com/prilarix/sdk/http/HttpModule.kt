package com.prilarix.sdk.http

import android.content.Context
import android.net.ConnectivityManager
import app.core.DnsNetworkCallback
import app.core.DomainConfig
import app.core.HttpDnsResolver

/**
 * The SDK's network set-up: HTTP DNS for the app server's domain, served by the app server itself (runs
 * reach it through the setting jl.server like every request), with lookups signed by [HTTP_DNS_TOKEN].
 * The same domains are the QUIC hosts of the SDK's Cronet engine.
 */
object HttpModule {
    /** The key the SDK and its HTTP DNS service sign lookups with. */
    const val HTTP_DNS_TOKEN = "jlnet-httpdns"

    @Volatile
    private var resolver: HttpDnsResolver? = null

    /** Builds the resolver with the answers kept from earlier runs, and refreshes them when the network changes. */
    @JvmStatic
    fun init(context: Context) {
        if (resolver != null) return
        val domains = getHttpDnsDomains()
        val dns = HttpDnsResolver(DomainConfig.domainName, HTTP_DNS_TOKEN, domains.toSet(), emptyList())
        dns.preferences = context.getSharedPreferences("jlnet_httpdns", Context.MODE_PRIVATE)
        dns.restoreCache()
        resolver = dns
        // The engine is built now and the QUIC hosts warmed with HEAD probes, so the first request finds them ready.
        CronetEngineManager.preloadLibrary(context)
        CronetEngineManager.preInitializeSync(context, getQuicHosts().toList())
        try {
            context.getSystemService(ConnectivityManager::class.java)
                ?.registerDefaultNetworkCallback(DnsNetworkCallback())
        } catch (e: RuntimeException) {
        }
    }

    @JvmStatic
    fun isHttpDnsEnabled(): Boolean = resolver != null

    @JvmStatic
    fun getHttpDnsResolver(): HttpDnsResolver? = resolver

    @JvmStatic
    fun getHttpDnsDomains(): List<String> = listOf(DomainConfig.domainName)

    @JvmStatic
    fun getQuicHosts(): Collection<String> = getHttpDnsDomains()
}
