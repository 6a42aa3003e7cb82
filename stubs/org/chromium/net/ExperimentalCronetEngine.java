/*
 * Stand-in for Cronet's ExperimentalCronetEngine (org.chromium.net, not served); see CronetEngine. QUIC,
 * HTTP/2, Brotli and the disk cache are taken as settings only: the requests go over OkHttp.
 */
package org.chromium.net;

import android.content.Context;

import com.garrilix.common.http.HttpClientHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

public class ExperimentalCronetEngine extends CronetEngine {
    /** The host resolver rules the engine was built with, host to address. */
    public final Map<String, String> hostRules;
    final String userAgent;
    final OkHttpClient client;
    private volatile boolean shutDown;

    ExperimentalCronetEngine(Builder builder) {
        hostRules = Collections.unmodifiableMap(parseRules(builder.experimentalOptions));
        userAgent = builder.userAgent;
        // Like Cronet's own resolver: the rules first, then the system's DNS (not the app client's HTTP DNS).
        client = HttpClientHolder.okHttpClient.newBuilder().dns(host -> {
            String ip = hostRules.get(host);
            return ip != null ? Collections.singletonList(InetAddress.getByName(ip)) : Dns.SYSTEM.lookup(host);
        }).build();
    }

    private static Map<String, String> parseRules(String options) {
        Map<String, String> rules = new HashMap<>();
        if (options == null) return rules;
        try {
            JSONObject resolver = new JSONObject(options).optJSONObject("HostResolverRules");
            String text = resolver == null ? "" : resolver.optString("host_resolver_rules");
            for (String rule : text.split(",")) {
                String[] parts = rule.trim().split("\\s+");
                // Only exact-host MAP rules take effect here, and other rules are dropped;
                // Chromium's resolver rules also take patterns such as MAP *.
                if (parts.length == 3 && parts[0].equals("MAP")) rules.put(parts[1], parts[2]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad experimental options", e);
        }
        return rules;
    }

    @Override
    public UrlRequest.Builder newUrlRequestBuilder(String url, UrlRequest.Callback callback, Executor executor) {
        if (shutDown) throw new IllegalStateException("Engine is shut down.");
        return new UrlRequest.Builder(this, url, callback, executor);
    }

    @Override
    public void shutdown() {
        // Requests already running go on after this; Cronet's shutdown instead throws while
        // requests are in progress.
        shutDown = true;
    }

    public static class Builder extends CronetEngine.Builder {
        String userAgent = "";
        String experimentalOptions;

        public Builder(Context context) {
            super(context);
        }

        /**
         * The setters that only return ignore their arguments, where Cronet applies them to the
         * engine.
         */
        public Builder enableQuic(boolean value) {
            return this;
        }

        public Builder enableHttp2(boolean value) {
            return this;
        }

        public Builder enableBrotli(boolean value) {
            return this;
        }

        public Builder setStoragePath(String path) {
            return this;
        }

        public Builder enableHttpCache(int cacheMode, long maxSize) {
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder addQuicHint(String host, int port, int alternatePort) {
            return this;
        }

        public Builder setExperimentalOptions(String options) {
            experimentalOptions = options;
            return this;
        }

        public ExperimentalCronetEngine build() {
            return new ExperimentalCronetEngine(this);
        }
    }
}
