/*
 * Stand-in for the PrilaRix SDK's native cipher (com.prilarix.sdk.crypto.NativeCrypto, a JNI library that
 * can't be had): a plain pass-through, so encrypt and decrypt return their input.
 */
package com.prilarix.sdk.crypto;

public final class NativeCrypto {
    private NativeCrypto() {
    }

    public static String encrypt(String data) {
        return data;
    }

    public static String decrypt(String data) {
        return data;
    }
}
