/*
 * Reports whether any current network has VPN transport and keeps the answer in shared object
 * state for five minutes.
 */
package app.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import com.garrilix.common.app.JlApp

object VpnDetector {
    @JvmField
    var lastCheckTime = 0L
    @JvmField
    var cachedVpn = false

    @JvmStatic
    fun isVpnConnected(context: JlApp): Boolean {
        // lastCheckTime starts at 0, so the first call always queries. Within 300000 ms of the
        // last query the cached value is returned without looking at the networks.
        val now = System.currentTimeMillis()
        // 5 分钟内直接返回缓存结果
        if (now - lastCheckTime <= 5 * 60_000L) return cachedVpn

        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val vpn = cm.allNetworks.any { net ->
            val caps = cm.getNetworkCapabilities(net)
            caps?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
        }

        lastCheckTime = System.currentTimeMillis()
        cachedVpn = vpn
        return vpn
    }


}
