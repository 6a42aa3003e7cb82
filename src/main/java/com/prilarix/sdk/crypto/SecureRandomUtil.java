/*
 * Builds random strings of ASCII digits and letters, drawing each character on its own from one
 * shared SecureRandom.
 */
package com.prilarix.sdk.crypto;

import java.security.SecureRandom;

/** Random strings for request nonces. */
public final class SecureRandomUtil {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    private SecureRandomUtil() {
    }

    /** A string of length letters and digits. */
    public static String getRandom(int length) {
        // CHARS holds 62 characters, so nextInt(62) gives an index from 0 to 61 with equal chance.
        // A length of 0 gives an empty string, and a negative length throws from this constructor.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
