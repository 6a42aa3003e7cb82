/*
 * Stand-in for Cronet's UrlRequest (org.chromium.net, not served); see CronetEngine. One request over the
 * engine's OkHttp client; the callback hears the response, each read and the end on the request's executor.
 */
package org.chromium.net;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class UrlRequest {
    private final ExperimentalCronetEngine engine;
    private final String url;
    private final String method;
    private final Callback callback;
    private final Executor executor;
    private Call call;
    private Response response;
    private UrlResponseInfo info;
    private volatile boolean done;

    UrlRequest(Builder builder) {
        engine = builder.engine;
        url = builder.url;
        method = builder.method;
        callback = builder.callback;
        executor = builder.executor;
    }

    public void start() {
        // A method that needs a body, such as POST, makes OkHttp throw here, as no body is ever
        // given; Cronet accepts such a request without one.
        Request request = new Request.Builder().url(url).method(method, null)
                .header("User-Agent", engine.userAgent).build();
        call = engine.client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                finish(() -> callback.onFailed(UrlRequest.this, null, new CronetException(e.getMessage(), e)));
            }

            @Override
            public void onResponse(Call c, Response r) {
                if (done) {
                    r.close();
                    return;
                }
                response = r;
                info = new UrlResponseInfo();
                executor.execute(() -> callback.onResponseStarted(UrlRequest.this, info));
            }
        });
    }

    /** Reads the next part of the body into buffer; at its end the callback hears onSucceeded. */
    public void read(ByteBuffer buffer) {
        executor.execute(() -> {
            if (done) return;
            try {
                // A full buffer reads zero bytes and still hears onReadCompleted, where Cronet
                // throws on a buffer with no room left.
                byte[] bytes = new byte[buffer.remaining()];
                int n = response.body() == null ? -1 : response.body().byteStream().read(bytes);
                if (n < 0) {
                    finish(() -> callback.onSucceeded(this, info));
                } else {
                    buffer.put(bytes, 0, n);
                    callback.onReadCompleted(this, info, buffer);
                }
            } catch (IOException e) {
                finish(() -> callback.onFailed(this, info, new CronetException(e.getMessage(), e)));
            }
        });
    }

    /** OkHttp has already followed the redirects. */
    public void followRedirect() {
    }

    public void cancel() {
        if (call != null) call.cancel();
        finish(() -> callback.onCanceled(this, info));
    }

    private synchronized void finish(Runnable last) {
        if (done) return;
        done = true;
        if (response != null) response.close();
        executor.execute(last);
    }

    public abstract static class Callback {
        /**
         * Never called by this stub, since OkHttp follows redirects on its own; Cronet calls it
         * for each redirect.
         */
        public abstract void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocationUrl);

        public abstract void onResponseStarted(UrlRequest request, UrlResponseInfo info);

        public abstract void onReadCompleted(UrlRequest request, UrlResponseInfo info, ByteBuffer byteBuffer);

        public abstract void onSucceeded(UrlRequest request, UrlResponseInfo info);

        public abstract void onFailed(UrlRequest request, UrlResponseInfo info, CronetException error);

        public void onCanceled(UrlRequest request, UrlResponseInfo info) {
        }
    }

    public static class Builder {
        final ExperimentalCronetEngine engine;
        final String url;
        final Callback callback;
        final Executor executor;
        String method = "GET";

        Builder(ExperimentalCronetEngine engine, String url, Callback callback, Executor executor) {
            this.engine = engine;
            this.url = url;
            this.callback = callback;
            this.executor = executor;
        }

        public Builder setHttpMethod(String method) {
            this.method = method;
            return this;
        }

        public UrlRequest build() {
            return new UrlRequest(this);
        }
    }
}
