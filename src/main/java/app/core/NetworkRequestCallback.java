/*
 * Network callback that, once a network becomes available, checks whether it is cellular and, if
 * so, sends a stored request on a background executor. The constructor captures the bridge, the
 * ConnectivityManager and the request URL, method, parameters and body. onAvailable passes these
 * unchanged to a NetworkSendTask, together with a NetworkTimeoutCallback built around this
 * callback. A non-cellular network only produces a log line. Any failure during the check or the
 * hand-off is logged as a stack trace rather than thrown.
 */
package app.core;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.HashMap;
import java.util.Map;

public final class NetworkRequestCallback extends ConnectivityManager.NetworkCallback {

    public final MobileNetworkBridge bridge;

    public final ConnectivityManager connectivityManager;

    public final String requestUrl;

    public final String requestMethod;

    public final Map requestParams;

    public final String requestBody;

    public NetworkRequestCallback(MobileNetworkBridge bridge, ConnectivityManager connectivityManager, String requestUrl, String requestMethod, HashMap requestParams, String requestBody) {
        this.bridge = bridge;
        this.connectivityManager = connectivityManager;
        this.requestUrl = requestUrl;
        this.requestMethod = requestMethod;
        this.requestParams = requestParams;
        this.requestBody = requestBody;
    }

    @Override
    public final void onAvailable(Network network) {
        DeviceUtils.formatLogTag("mspl", "AlipayChinaMobileBridge checkNetworkAndRequest onAvailable");
        try {
            NetworkCapabilities networkCapabilities = this.connectivityManager.getNetworkCapabilities(network);
            // Only a cellular transport qualifies; Wi-Fi or any other transport falls through to
            // the log-only branch.
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                NetworkTimeoutCallback networkTimeoutCallback = new NetworkTimeoutCallback(this, this, 8);
                DeviceUtils.formatLogTag("mspl", "AlipayChinaMobileBridge sendNetworkAsync");
                BackgroundExecutor.execute(new NetworkSendTask(bridge, network, requestUrl, requestMethod, requestParams, requestBody, networkTimeoutCallback, 3));
            } else {
                DeviceUtils.formatLogTag("mspl", "AlipayChinaMobileBridge sendNetworkByWifiBridge net error ");
            }
        } catch (Throwable th) {
            DeviceUtils.logStackTrace(th);
        }
    }
}
