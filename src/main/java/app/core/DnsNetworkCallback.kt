package app.core

import android.net.ConnectivityManager
import android.net.Network
import com.prilarix.sdk.http.HttpModule

class DnsNetworkCallback : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        try {
            // Cached DNS entries are expired on each new network, so the prefetch refills the
            // cache for it.
            HttpModule.getHttpDnsResolver()?.expireAll()
            val domains = HttpModule.getHttpDnsDomains()
            if (domains.isNotEmpty()) {
                HttpDnsManager.prefetch(domains)
            }
        } catch (e: Exception) {
            e.message
        }
    }

    override fun onLost(network: Network) {}
}
