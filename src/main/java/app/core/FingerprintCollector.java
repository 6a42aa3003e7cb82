/*
 * httpClient admits a request, posts it to a lazily started worker thread and counts it in
 * pendingRequests. requestDone lowers the count, and the last request arms a 30 s timer; the timer
 * hops to the main thread and quits the worker under lock if nothing new arrived. Each request's
 * outcome goes to the main thread guarded by one AtomicBoolean, so a listener hears once. Native
 * signals come from a separate daemon thread per session, matched by session index, and destroy
 * stops everything for good.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.garrilix.fingerprint.DataProvider;
import com.garrilix.fingerprint.NativeBridge;
import com.garrilix.fingerprint.ResponseTooLargeException;
import com.garrilix.fingerprint.oaid.OAIDHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The fingerprint SDK's core. Requests queue (at most 4) on a worker thread that is released after a quiet
 * spell; each collects the device signals (Java ones, the warm OAID and the native library's, which count as
 * "" when it is absent), uploads them to the server (encrypted by the native library when it is loaded) and
 * hands the server's answer, or an error, to the main thread once.
 */
public final class FingerprintCollector {
    /**
     * Negative codes are this class's own; HTTP failures report their positive status instead.
     */
    public static final int ERROR_NOT_INITIALIZED = -1;
    public static final int ERROR_UNAVAILABLE = -2;
    public static final int ERROR_NETWORK = -3;
    public static final int ERROR_RESPONSE = -4;
    public static final String NOT_INITIALIZED = "FingerprintSDK not initialized. Call init() first.";
    /**
     * Caps both the declared Content-Length and the bytes actually read.
     */
    static final int MAX_RESPONSE_BYTES = 64 * 1024;
    static final long IDLE_RELEASE_MS = 30_000L;
    /**
     * After this wait, the native signals count as "".
     */
    static final long NATIVE_WAIT_MS = 3_000L;

    public final Context context;
    public final String serverUrl;
    public final Handler callbackHandler = new Handler(Looper.getMainLooper());
    public final Object lock = new Object();
    public final AtomicInteger pendingRequests = new AtomicInteger();
    public volatile boolean destroyed;
    /** On the main thread: ends the worker if no request came during its quiet spell. */
    public final Runnable idleReleaseTask = this::releaseIfIdle;
    /** On the worker, after its quiet spell. */
    public final Runnable workerIdleTask = () -> callbackHandler.post(idleReleaseTask);
    private HandlerThread workerThread;
    private Handler workerHandler;
    /**
     * session is the latest native session index and sessionJson its answer; both are read and
     * written under lock.
     */
    private int session;
    private String sessionJson;

    public FingerprintCollector(Context context, String serverUrl) {
        this.context = context;
        this.serverUrl = serverUrl;
    }

    /** Runs one fingerprint request for the listener. */
    public void httpClient(NativeAdListener listener) {
        // A new request cancels a pending worker release on the main thread.
        callbackHandler.removeCallbacks(idleReleaseTask);
        AtomicBoolean delivered = new AtomicBoolean(false);
        if (destroyed) {
            deliverError(listener, delivered, ERROR_UNAVAILABLE, "SDK is destroyed");
            return;
        }
        // With four requests in flight, a fifth raises the count to 5, is rolled back and is
        // rejected.
        if (pendingRequests.incrementAndGet() > 4) {
            pendingRequests.decrementAndGet();
            deliverError(listener, delivered, ERROR_UNAVAILABLE, "Too many pending fingerprint requests");
            return;
        }
        Handler worker;
        synchronized (lock) {
            // Checked again under lock, since destroy may have run after the unlocked check.
            if (destroyed) {
                pendingRequests.decrementAndGet();
                deliverError(listener, delivered, ERROR_UNAVAILABLE, "SDK is destroyed");
                return;
            }
            worker = obtainWorkerHandler();
            // Cancels the worker's pending idle timer while this request is queued.
            worker.removeCallbacks(workerIdleTask);
        }
        // post fails once the looper is quitting; the count is then rolled back.
        if (!worker.post(new TaskRunnable(this, listener, delivered, worker, 1))) {
            pendingRequests.decrementAndGet();
            deliverError(listener, delivered, ERROR_UNAVAILABLE, "Fingerprint worker unavailable");
        }
    }

    /** Guarded by lock. */
    public Handler obtainWorkerHandler() {
        // Null after quitWorker, so the next request starts a fresh thread.
        if (workerHandler == null) {
            workerThread = new HandlerThread("JL-FP-Worker");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
        return workerHandler;
    }

    public void deliverError(CollectCallback callback, AtomicBoolean delivered, String message) {
        callbackHandler.post(new CallbackDispatcher(delivered, callback, message, 0));
    }

    public void deliverError(NativeAdListener listener, AtomicBoolean delivered, int code, String message) {
        callbackHandler.post(new TaskRunnable2(listener, delivered, code, message));
    }

    void runFingerprint(NativeAdListener listener, AtomicBoolean delivered) {
        try {
            FingerprintResult result = upload(collectSignals());
            callbackHandler.post(() -> {
                // compareAndSet lets only the first outcome for this flag reach the listener.
                if (delivered.compareAndSet(false, true)) listener.onLoaded(result);
            });
        } catch (HttpStatusException e) {
            // The code is the HTTP status, e.g. 503.
            deliverError(listener, delivered, e.status, e.getMessage());
        } catch (IOException e) {
            deliverError(listener, delivered, ERROR_NETWORK, String.valueOf(e.getMessage()));
        } catch (JSONException e) {
            deliverError(listener, delivered, ERROR_RESPONSE, "Bad fingerprint response: " + e.getMessage());
        }
    }

    void runDump(CollectCallback callback, AtomicBoolean delivered) {
        try {
            JSONObject signals = collectSignals();
            String lowLevel;
            try {
                lowLevel = NativeBridge.collectLowLevel();
            } catch (Throwable t) {
                CompatUtils.rethrowIfFatal(t);
                // Throwables that rethrowIfFatal lets through count as an empty low-level string.
                lowLevel = "";
            }
            signals.put("low_level", lowLevel);
            callbackHandler.post(new CallbackDispatcher(delivered, callback, signals.toString(), 1));
        } catch (JSONException e) {
            deliverError(callback, delivered, String.valueOf(e.getMessage()));
        }
    }

    void requestDone(Handler worker) {
        // Only the request that brings the count to zero arms the 30 s timer on the worker.
        if (pendingRequests.decrementAndGet() == 0) worker.postDelayed(workerIdleTask, IDLE_RELEASE_MS);
    }

    private void releaseIfIdle() {
        synchronized (lock) {
            // A request arriving during the timer has raised the count, so the worker is kept.
            if (pendingRequests.get() == 0) quitWorker();
        }
    }

    private void quitWorker() {
        // quitSafely lets messages already due run but drops delayed ones, such as a pending idle
        // timer.
        if (workerThread != null) workerThread.quitSafely();
        workerThread = null;
        workerHandler = null;
    }

    public void destroy() {
        synchronized (lock) {
            // From here, httpClient rejects every call with ERROR_UNAVAILABLE and never restarts
            // the worker.
            destroyed = true;
            callbackHandler.removeCallbacks(idleReleaseTask);
            quitWorker();
        }
    }

    private JSONObject collectSignals() throws JSONException {
        // A null cached OAID becomes "".
        String oaid = OAIDHelper.getWarmCached();
        return DataProvider.collect()
                .put("oaid", oaid == null ? "" : oaid)
                .put("native", collectNative());
    }

    /** One native collection session (DispatchRunnable2 kind 15) on its own thread, waited for a while. */
    private String collectNative() {
        IndexedLatch latch;
        synchronized (lock) {
            // Raising the index makes any earlier session's late answer stale.
            latch = new IndexedLatch(++session, new CountDownLatch(1));
            sessionJson = null;
        }
        Thread thread = new Thread(new DispatchRunnable2(this, latch, 15), "JL-FP-Native-" + latch.index);
        // A daemon thread, so a stuck native call cannot keep the process alive.
        thread.setDaemon(true);
        thread.start();
        try {
            // Waits at most 3 s; a timeout just falls through, and an interrupt restores the flag.
            latch.latch.await(NATIVE_WAIT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (lock) {
            // A late, superseded or empty session yields "".
            return latch.index == session && sessionJson != null ? sessionJson : "";
        }
    }

    public void completeSession(String json, int index) {
        synchronized (lock) {
            // An answer from an old session is dropped: session 2 finishing after session 3 began
            // changes nothing.
            if (index == session) sessionJson = json;
        }
    }

    public void releaseLatch(IndexedLatch latch) {
        latch.latch.countDown();
    }

    private FingerprintResult upload(JSONObject signals) throws IOException, JSONException {
        byte[] body = signals.toString().getBytes(StandardCharsets.UTF_8);
        // The body is encrypted only when the native library is loaded, and the content type
        // follows that choice.
        boolean encrypted = NativeBridge.isLoaded();
        if (encrypted) body = NativeBridge.encryptV2(body);
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
        try {
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", encrypted ? "application/octet-stream" : "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            // Any status outside 200-299 fails, e.g. 304 as well as 500.
            if (status / 100 != 2) throw new HttpStatusException(status);
            // An unknown length (-1) passes here and is bounded by readCapped instead.
            if (connection.getContentLengthLong() > MAX_RESPONSE_BYTES) throw new ResponseTooLargeException(MAX_RESPONSE_BYTES);
            JSONObject json = new JSONObject(readCapped(connection.getInputStream()));
            FingerprintResult result = new FingerprintResult();
            result.deviceId = json.isNull("deviceId") ? null : json.optString("deviceId");
            result.reportToken = json.isNull("reportToken") ? null : json.optString("reportToken");
            // isNew stays null when the key is absent, which is distinct from false.
            result.isNew = json.has("isNew") ? json.optBoolean("isNew") : null;
            result.confidence = json.isNull("confidence") ? null : json.optString("confidence");
            // A reply needs at least one of the two ids to count as a result.
            if (result.deviceId == null && result.reportToken == null) throw new JSONException("no deviceId or reportToken");
            return result;
        } finally {
            // Disconnects on every path, including thrown errors.
            connection.disconnect();
        }
    }

    private static String readCapped(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                // Example: 60 KiB read plus an 8 KiB chunk is 68 KiB, over the 64 KiB cap, so it
                // throws before writing.
                if (out.size() + n > MAX_RESPONSE_BYTES) throw new ResponseTooLargeException(MAX_RESPONSE_BYTES);
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** A server answer outside 2xx; its status is the error code. */
    static final class HttpStatusException extends IOException {
        /**
         * Kept so runFingerprint can pass it as the error code.
         */
        final int status;

        HttpStatusException(int status) {
            super("Fingerprint server answered HTTP " + status);
            this.status = status;
        }
    }
}
