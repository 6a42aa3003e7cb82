package app.core

import com.prilarix.sdk.http.HttpModule

/** Fetches the HTTP DNS answers of domains ahead of their first lookup. */
object HttpDnsManager {
    /** Each domain is fetched once on the resolver's worker (DispatchTask 8), unless a fetch of it is running. */
    @JvmStatic
    fun prefetch(domains: List<String>) {
        val resolver = HttpModule.getHttpDnsResolver() ?: return
        for (domain in domains) {
            if (resolver.refreshing.putIfAbsent(domain, true) == null) {
                resolver.executor.submit(DispatchTask(resolver, domain, 8))
            }
        }
    }
}
