/*
 * Stand-in for the Alipay SDK's cellular send task (not served), under the name its copy in app.core
 * (NetworkRequestCallback) gives it: sends the request over the given network, keeps the reply (null when it
 * fails) in the bridge, then runs the callback.
 */
package app.core;

import android.net.Network;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class NetworkSendTask implements Runnable {
    private final MobileNetworkBridge bridge;
    private final Network network;
    private final String url;
    private final String method;
    private final Map params;
    private final String body;
    private final Runnable callback;

    public NetworkSendTask(MobileNetworkBridge bridge, Network network, String url, String method, Map params,
                           String body, Runnable callback, int kind) {
        this.bridge = bridge;
        this.network = network;
        this.url = url;
        this.method = method;
        this.params = params;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public void run() {
        String reply = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) network.openConnection(new URL(url));
            connection.setRequestMethod(method);
            if (params != null) {
                for (Object entry : params.entrySet()) {
                    Map.Entry header = (Map.Entry) entry;
                    connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                if (IoUtils.INSTANCE.copyStream(connection.getInputStream(), text)) {
                    reply = text.toString("UTF-8");
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            DeviceUtils.logStackTrace(e);
        }
        bridge.reply = reply;
        callback.run();
    }
}
