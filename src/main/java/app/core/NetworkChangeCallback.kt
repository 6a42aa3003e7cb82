/*
 * Network callback whose behaviour depends on type. In DEFAULT_MODE it checks the network's
 * capabilities for internet access, records 0 (online) or 1 (offline) through
 * JlApp.updateNetworkState, and when online posts an InitTask to the app handler. Other types only
 * call JlApp.notifyNetworkChanged, and onLost notifies just for type 1.
 */
package app.core

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.garrilix.common.app.JlApp

class NetworkChangeCallback(
    val context: JlApp,
    val type: Int,
) : ConnectivityManager.NetworkCallback() {

    companion object {
        const val DEFAULT_MODE = 0
    }

    override fun onAvailable(network: Network) {
        when (type) {
            DEFAULT_MODE -> {
                val cm = context.connectivityManager
                if (cm != null) {
                    // RuntimeException and LinkageError from the capability lookup are swallowed,
                    // so the callback returns without updating state.
                    try {
                        val nwc = cm.getNetworkCapabilities(network)
                        val isAvailable = JlApp.hasInternet(nwc)
                        JlApp.updateNetworkState(if (isAvailable) 0 else 1, nwc)
                        if (isAvailable) {
                            // onAvailable posts InitTask with 11 and onCapabilitiesChanged with
                            // 12, which tells the task which callback triggered it.
                            context.handler.post(InitTask(context, 11))
                        }
                    } catch (e: RuntimeException) {
                    } catch (e: LinkageError) {
                    }
                }
            }

            else -> {
                JlApp.notifyNetworkChanged(context)
            }
        }
    }

    override fun onLost(network: Network) {
        when (type) {
            // Only type 1 reacts to a lost network; DEFAULT_MODE and any other type fall through
            // to the base callback.
            1 -> {
                JlApp.notifyNetworkChanged(context)
            }

            else -> {
                super.onLost(network)
            }
        }
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        when (type) {
            DEFAULT_MODE -> {
                val isUnavailable = !JlApp.hasInternet(networkCapabilities)
                JlApp.updateNetworkState(if (isUnavailable) 1 else 0, networkCapabilities)
                if (JlApp.hasInternet(networkCapabilities)) {
                    context.handler.post(InitTask(context, 12))
                }
            }

            else -> {
                JlApp.notifyNetworkChanged(context)
            }
        }
    }
}
