/*
 * Stand-in for Chromium's Cronet (org.chromium.net), which is not served: only the members the app calls.
 * The engine does its requests through the app's OkHttp client (so the setting jl.server sends them to this
 * machine), with the engine's user agent, looking hosts up by its host resolver rules ("MAP host ip"), else
 * through the system's DNS.
 */
package org.chromium.net;

import android.content.Context;

import java.util.concurrent.Executor;

public abstract class CronetEngine {
    public abstract UrlRequest.Builder newUrlRequestBuilder(String url, UrlRequest.Callback callback, Executor executor);

    public abstract void shutdown();

    public static class Builder {
        protected final Context context;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
