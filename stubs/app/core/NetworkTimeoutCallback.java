/*
 * Stand-in for the Alipay SDK's end-of-request callback (not served), under the name its copy in app.core
 * (NetworkRequestCallback) gives it: once the request has its reply, the network callback is unregistered.
 */
package app.core;

public class NetworkTimeoutCallback implements Runnable {
    private final NetworkRequestCallback request;

    public NetworkTimeoutCallback(NetworkRequestCallback request, Object callback, int kind) {
        this.request = request;
    }

    @Override
    public void run() {
        request.connectivityManager.unregisterNetworkCallback(request);
    }
}
