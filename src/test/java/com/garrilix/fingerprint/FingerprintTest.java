/*
 * Runs the fingerprint SDK against local HTTP servers. The first test starts a FingerprintServer
 * and points FingerprintUtils at it through a system property. It gets a device id, then reports
 * again through FingerprintSDK and expects the same id marked as not new. The second test serves a
 * 100,000-byte body and expects a network error naming the 65536-byte limit. The SDK, the property
 * and the servers are process-wide, so they are cleared before or after each test.
 */
package com.garrilix.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garrilix.common.app.JlApp;
import com.garrilix.common.fingerprint.FingerprintUtils;
import com.garrilix.fingerprint.server.FingerprintServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import app.core.FingerprintCollector;

@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {
    private FingerprintServer server;
    private HttpServer oversize;

    @Before
    public void noSdkFromAnEarlierStart() {
        FingerprintSDK.destroy();
    }

    @After
    public void tearDown() {
        FingerprintSDK.destroy();
        System.clearProperty(FingerprintUtils.SERVER_URL_PROPERTY);
        if (server != null) server.stop();
        if (oversize != null) oversize.stop(0);
    }

    /**
     * Each round idles the main looper and sleeps 10 ms, for up to 1000 rounds (about ten seconds
     * of sleep), so callbacks from background threads can arrive. The test fails if the reference
     * is still null after that.
     */
    private static void await(AtomicReference<?> result) throws InterruptedException {
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(result.get());
    }

    @Test
    public void theServerKnowsTheDeviceOnItsSecondReport() throws Exception {
        // Port 0 lets the system pick any free port, and url() reports the one actually bound.
        server = FingerprintServer.start(0);
        System.setProperty(FingerprintUtils.SERVER_URL_PROPERTY, server.url());
        FingerprintUtils.init(JlApp.instance);

        AtomicReference<Object> first = new AtomicReference<>();
        // Both callbacks write the same reference. An error is stored as an AssertionError, so the
        // instanceof String check below fails on it.
        FingerprintUtils.getFingerprint(id -> { first.set(id); return null; }, msg -> { first.set(new AssertionError(msg)); return null; });
        await(first);
        assertTrue(first.get() instanceof String);

        AtomicReference<Object> second = new AtomicReference<>();
        FingerprintSDK.getInstance().getFingerprint(new FingerprintSDK.ResultCallback() {
            @Override public void onSuccess(FingerprintSDK.ReportResult result) { second.set(result); }
            @Override public void onError(int code, String message) { second.set(message); }
        });
        await(second);
        FingerprintSDK.ReportResult report = (FingerprintSDK.ReportResult) second.get();
        // The second report returns the id from the first and marks it as not new.
        assertEquals(first.get(), report.deviceId);
        assertFalse(report.isNew);
    }

    @Test
    public void anAnswerTooLargeIsAnError() throws Exception {
        oversize = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        oversize.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            // With a length of 0, this HTTP server sends the body chunked without a declared size,
            // so the client only finds the size by reading.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                // 100,000 bytes are well over the 65536-byte limit named in the expected message.
                out.write(new byte[100_000]);
            }
        });
        oversize.start();
        FingerprintSDK.init(JlApp.instance, new FingerprintSDK.Config.Builder()
                .serverUrl("http://127.0.0.1:" + oversize.getAddress().getPort() + "/").build());

        AtomicReference<String> error = new AtomicReference<>();
        FingerprintSDK.getInstance().getFingerprint(new FingerprintSDK.Callback() {
            @Override public void onSuccess(String deviceId) { error.set("success " + deviceId); }
            @Override public void onError(int code, String message) { error.set(code + " " + message); }
        });
        await(error);
        assertEquals(FingerprintCollector.ERROR_NETWORK + " response exceeds 65536 bytes", error.get());
    }
}
