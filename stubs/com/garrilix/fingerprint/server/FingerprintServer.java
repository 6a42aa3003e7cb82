/*
 * Stand-in for the fingerprint server (the maker's service, which can't be had): a small HTTP server on this
 * machine. A POST of a device's signals (JSON) is answered with {deviceId, reportToken, isNew, confidence}: the
 * id is the SHA-256 of the signals, isNew tells whether this server saw that id before, the token is fresh for
 * each report and the confidence is "high" when the signals carry an OAID, else "medium".
 */
package com.garrilix.fingerprint.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class FingerprintServer {
    private final HttpServer server;
    private final Set<String> seen = ConcurrentHashMap.newKeySet();

    private FingerprintServer(HttpServer server) {
        this.server = server;
    }

    /** Listens on 127.0.0.1 at port (0 picks a free one). */
    public static FingerprintServer start(int port) throws IOException {
        FingerprintServer standIn = new FingerprintServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        standIn.server.createContext("/fingerprint", standIn::handle);
        standIn.server.start();
        return standIn;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/fingerprint";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        int status = 200;
        String answer;
        try {
            JSONObject signals = new JSONObject(new String(body, StandardCharsets.UTF_8));
            String deviceId = sha256(body);
            answer = new JSONObject()
                    .put("deviceId", deviceId)
                    .put("reportToken", UUID.randomUUID().toString())
                    .put("isNew", seen.add(deviceId))
                    .put("confidence", signals.optString("oaid").isEmpty() ? "medium" : "high")
                    .toString();
        } catch (JSONException e) {
            status = 400;
            answer = "{\"error\":\"signals are not JSON\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String sha256(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
