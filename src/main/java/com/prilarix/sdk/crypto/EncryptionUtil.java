package com.prilarix.sdk.crypto;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/** Signs a request's parameters for the app server. */
public final class EncryptionUtil {
    private EncryptionUtil() {
    }

    /**
     * The parameters sorted by name, plus "sign": the MD5 (hex) of the sorted name=value pairs joined
     * with "&", followed by appId and version, so the server can check that nothing was changed.
     */
    public static TreeMap<String, String> encryptClient(Map<String, String> params, String version, String appId)
            throws NoSuchAlgorithmException {
        TreeMap<String, String> signed = new TreeMap<>(params);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            if (text.length() > 0) text.append('&');
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        text.append(appId).append(version);
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        signed.put("sign", String.format("%032x", new BigInteger(1, digest)));
        return signed;
    }
}
