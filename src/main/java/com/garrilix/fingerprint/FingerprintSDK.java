/*
 * Keeps one process-wide SDK instance built from a validated Config, and routes each public query
 * either to a FingerprintCollector or to OAIDHelper. init must run first. It sets up DataProvider,
 * creates the instance around a collector bound to the server URL, marks it initialized and starts
 * an OAID prefetch. getInstance throws until then. destroy tears the collector down and clears the
 * instance, so a later init builds a fresh one. Each query wraps the caller's callback in an
 * adapter, and an uninitialized instance posts an error task to the main thread instead of
 * touching the collector.
 */
package com.garrilix.fingerprint;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garrilix.fingerprint.log.JLLog;
import com.garrilix.fingerprint.oaid.OAIDHelper;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.CallbackErrorTask;
import app.core.CompatUtils;
import app.core.FingerprintCollector;
import app.core.FingerprintDumpTask;
import app.core.OaidErrorTask;
import app.core.OaidResultTask;
import app.core.ResultErrorTask;
import app.core.TaskRunnable;

/**
 * Public SDK entry point — a singleton.
 *
 * <p>Initialize once in {@code Application.onCreate()}:
 * <pre>{@code
 *   FingerprintSDK.init(this, new FingerprintSDK.Config.Builder()
 *       .serverUrl("https://api.example.com/fingerprint")
 *       .build());
 * }</pre>
 *
 * <p>Then query anywhere:
 * <pre>{@code
 *   FingerprintSDK sdk = FingerprintSDK.getInstance();
 *   sdk.getFingerprint(new FingerprintSDK.Callback() {
 *     public void onSuccess(String fingerprint) { ... }
 *     public void onError(int code, String msg) { ... }
 *   });
 * }</pre>
 *
 */
public final class FingerprintSDK {

    /** Configuration — set serverUrl **/
    public static final class Config {
        /**
         * Always trimmed and non-empty, because build() rejects anything else; passed straight to
         * the FingerprintCollector.
         */
        public final String  serverUrl;
        /**
         * Read only by build() in the code shown; it is kept on the Config as given.
         */
        public final boolean requireHttps;

        private Config(Builder b) {
            this.serverUrl    = b.serverUrl;
            this.requireHttps = b.requireHttps;
        }

        public static final class Builder {
            private String  serverUrl;
            /**
             * Defaults to false, so the https check runs only when a caller opts in.
             */
            private boolean requireHttps;

            public Builder serverUrl(String url) {
                this.serverUrl = url;
                return this;
            }

            public Builder requireHttps(boolean require) {
                this.requireHttps = require;
                return this;
            }

            public Config build() {
                String trimmedUrl = (serverUrl == null) ? null : serverUrl.trim();
                if (trimmedUrl == null || trimmedUrl.isEmpty())
                    throw new IllegalArgumentException("serverUrl is required");
                // Runs after the empty check, so a missing URL reports "required" rather than
                // "invalid".
                if (requireHttps) validateHttpsUrl(trimmedUrl);
                // Writes the trimmed value back so the Config constructor copies the cleaned URL,
                // not the raw input.
                this.serverUrl = trimmedUrl;
                return new Config(this);
            }

            private static void validateHttpsUrl(String url) {
                final URI uri;
                try {
                    // java.net.URI only parses and never contacts the host; syntax errors are
                    // rethrown as IllegalArgumentException with the cause attached.
                    uri = new URI(url);
                } catch (URISyntaxException e) {
                    throw new IllegalArgumentException("serverUrl is invalid", e);
                }

                String scheme = uri.getScheme();
                String host = uri.getHost();
                // A relative URL such as "/fingerprint" has no scheme, and "https:/x" parses with
                // no host, so both fail here before the scheme is compared.
                if (scheme == null || host == null || host.isEmpty())
                    throw new IllegalArgumentException("serverUrl must include scheme and host");

                if (!"https".equals(scheme.toLowerCase(Locale.US)))
                    throw new IllegalArgumentException(
                            "serverUrl must use https:// when requireHttps is enabled");
            }
        }
    }

    /** 普通回调 — 仅获取 DeviceId */
    public interface Callback {
        void onSuccess(String deviceId);
        void onError(int code, String message);
    }

    /** 携带 reportToken 的回调 */
    public interface ResultCallback {
        void onSuccess(ReportResult result);
        void onError(int code, String message);
    }

    /** 返回 DeviceId + ReportToken + isNew + ConfidenceLevel */
    public static final class ReportResult {
        public String deviceId;
        public String reportToken;
        /**
         * Boxed, so a null isNew from the collector result stays null here.
         */
        public Boolean isNew;
        public String confidence;
    }

    /**
     * One collector per instance; every fingerprint and debug-dump request goes through it, and
     * destroy() shuts it down.
     */
    public final FingerprintCollector client;
    public final Context appContext;
    /**
     * Set true at the end of init and false in destroy. Each query checks it, so code still
     * holding a destroyed instance gets an error callback instead of reaching the collector.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * init locks FingerprintSDK.class, and the static synchronized getInstance and destroy use the
     * same monitor, so creation, lookup and teardown never interleave.
     */
    public static volatile FingerprintSDK instance;

    public FingerprintSDK(Context context, Config config) {
        // The context returned by CompatUtils.getAppContext is kept and also handed to the
        // collector.
        this.appContext = CompatUtils.getAppContext(context);
        this.client = new FingerprintCollector(appContext, config.serverUrl);
    }

    /**
     * Initialize the SDK once at app startup.
     */
    public static void init(Context context, Config config) {
        if (context == null)
            throw new IllegalArgumentException("context must not be null");
        if (config == null)
            throw new IllegalArgumentException("config must not be null");
        // Null checks run before the lock. Inside it, a repeated init returns without effect, so a
        // second config is ignored until destroy clears the instance.
        synchronized (FingerprintSDK.class) {
            if (instance != null) return;
            DataProvider.init(context);
            instance = new FingerprintSDK(context, config);
            // Set only after the constructor returns. If construction throws, instance stays null
            // and getInstance keeps throwing.
            instance.initialized.set(true);
            // Android 允许主线程读被动缓存；真实采集仍由 OAIDHelper 异步执行。
            OAIDHelper.prefetch(context);
            JLLog.isInfoEnabled();
        }
    }

    /**
     * Throws rather than returning null, both before init and again after destroy.
     */
    public static synchronized FingerprintSDK getInstance() {
        if (instance == null || !instance.initialized.get())
            throw new IllegalStateException("FingerprintSDK not initialized. Call init() first.");
        return instance;
    }

    public static synchronized void destroy() {
        if (instance == null) return;
        // Order is collector, DataProvider, then flag and reference. An instance object still held
        // elsewhere then sees initialized false and posts errors.
        instance.client.destroy();
        DataProvider.clear();
        instance.initialized.set(false);
        instance = null;
    }

    /**
     * Calling into NativeBridge triggers its static initializer, so this also performs the library
     * load on first use.
     */
    public static boolean isNativeLoaded() { return NativeBridge.isLoaded(); }

    /**
     * Swallows any throwable that CompatUtils.rethrowIfFatal lets through, so an exception from an
     * app callback does not escape the delivering thread.
     */
    public static void runSafely(Runnable action) {
        try {
            action.run();
        } catch (Throwable t) {
            CompatUtils.rethrowIfFatal(t);
            JLLog.isErrorEnabled();
        }
    }

    /**
     * Bound to the main looper when the class loads, so every error task posted here runs on the
     * UI thread.
     */
    public static final Handler mainHandler =
            new Handler(Looper.getMainLooper());

    /** 获取设备指纹 ID */
    public void getFingerprint(Callback callback) {
        // A null callback turns the call into a no-op, since there is nowhere to report.
        if (callback == null) return;
        if (!initialized.get()) {
            mainHandler.post(new CallbackErrorTask(callback, 0));
            return;
        }
        // CallbackAdapter reduces the collector result to one id string.
        client.httpClient(new CallbackAdapter(callback));
    }

    /** 获取设备指纹 (含 reportToken / isNew / confidence) */
    public void getFingerprint(ResultCallback callback) {
        if (callback == null) return;
        if (!initialized.get()) {
            mainHandler.post(new ResultErrorTask(callback, 0));
            return;
        }
        // Same collector call as the plain overload; only the adapter differs, keeping every
        // result field.
        client.httpClient(new ResultCallbackAdapter(callback));
    }

    /** 获取设备OAID */
    public void getOAID(OaidCallback callback) {
        if (callback == null) return;
        if (!initialized.get()) {
            mainHandler.post(new OaidErrorTask(callback, 0));
            return;
        }
        // A valid in-memory OAID is answered on the main thread without starting a lookup.
        String warmCached = OAIDHelper.getWarmCached();
        if (warmCached != null) {
            mainHandler.post(new OaidResultTask(callback, warmCached, 0));
            return;
        }
        // Passing the current generation with ignoreEmptyCache false lets requestOaid join a
        // matching in-flight request rather than start another thread.
        OAIDHelper.requestOaid(appContext, new OaidGetterAdapter(callback),
                OAIDHelper.generation.get(), false);
    }

    /** 获取设备指纹详细信息 **/
    public interface DebugDumpCallback {
        void onData(String jsonData);
        void onError(String error);
    }

    /**
     * 调试用：在指纹工作线程上收集检测数据，不阻塞调用线程。
     */
    public void debugDump(DebugDumpCallback callback) {
        if (callback == null) return;
        if (!initialized.get()) {
            mainHandler.post(new FingerprintDumpTask(callback, 0));
            return;
        }
        FingerprintCollector collector = client;
        DebugDumpAdapter adapter = new DebugDumpAdapter(callback);
        // Runs before any check, so even a rejected request cancels a scheduled idleReleaseTask.
        collector.callbackHandler.removeCallbacks(collector.idleReleaseTask);
        // One flag per request, shared by deliverError on every failure path and by the worker
        // task.
        AtomicBoolean delivered = new AtomicBoolean(false);
        if (collector.destroyed) {
            collector.deliverError(adapter, delivered, "SDK is destroyed");
        } else if (collector.pendingRequests.incrementAndGet() > 4) {
            // 最多允许 4 个排队中的请求
            collector.pendingRequests.decrementAndGet();
            collector.deliverError(adapter, delivered, "Too many pending fingerprint requests");
        } else {
            Handler worker;
            // destroyed is checked again under the lock because the collector can be destroyed
            // after the unlocked check. The counter is rolled back on that path too.
            synchronized (collector.lock) {
                if (collector.destroyed) {
                    collector.pendingRequests.decrementAndGet();
                    collector.deliverError(adapter, delivered, "SDK is destroyed");
                    return;
                }
                // The worker is obtained under the same lock as the destroyed check, and its
                // workerIdleTask is removed before the task is posted.
                worker = collector.obtainWorkerHandler();
                worker.removeCallbacks(collector.workerIdleTask);
            }
            // Handler.post returns false when the worker's looper is exiting; the slot is then
            // released and an error delivered instead.
            if (!worker.post(new TaskRunnable(collector, adapter, delivered, worker, 2))) {
                collector.pendingRequests.decrementAndGet();
                collector.deliverError(adapter, delivered, "Fingerprint worker unavailable");
            }
        }
    }

    /**
     * OAID 结果回调。
     */
    public interface OaidCallback {
        /** 成功，返回 OAID。 */
        void onSuccess(String oaid);
        /** 失败，errorMessage 描述原因。 */
        void onError(String errorMessage);
    }
}
