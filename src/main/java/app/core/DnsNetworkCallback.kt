/*
 * Reacts to a network becoming available by refreshing HTTP DNS state and posting a warmup
 * recovery signal.
 */
package app.core

import android.app.Activity
import android.net.ConnectivityManager
import android.net.Network
import com.garrilix.common.ad.mode.Mode4WarmupRecoverySignal
import com.prilarix.sdk.http.HttpModule
import java.lang.ref.WeakReference

class DnsNetworkCallback : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        // Cached DNS entries are expired first so the prefetch of the configured domains resolves
        // fresh. Any Exception thrown in this block is swallowed and does not escape the
        // connectivity callback.
        try {
            HttpModule.getHttpDnsResolver()?.expireAll()
            val domains = HttpModule.getHttpDnsDomains()
            if (domains.isNotEmpty()) {
                HttpDnsManager.prefetch(domains)
            }
            // The signal is posted with an empty WeakReference, so no Activity is attached to it.
            BackgroundExecutor2.post(DispatchRunnable2(Mode4WarmupRecoverySignal.NETWORK_VALIDATED, WeakReference<Activity>(null), 11))
        } catch (e: Exception) {
        }
    }

    override fun onLost(network: Network) {}
}
