/*
 * Holds package data and an expected value whose Object and Serializable fields are read as
 * different types by different methods. isVersionBelowMin and checkPublicKey read packageInfo as a
 * PackageInfo and expectedKey as a String, while fillBlockOffsets reads both as int arrays. Each
 * instance is therefore set up for one kind of use.
 */
package app.core;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.io.Serializable;

public final class PackageVerifier {

    public Object packageInfo;
    public int minVersionCode;
    public Serializable expectedKey;

    // Gives every entry its own 1080-slot table and fills each one in turn.
    public static void fillBlockOffsets(PackageVerifier verifier, org.brotli.dec.u11ba state) {
        // The array length read here fixes the count; for example, three entries get offsets 0,
        // 1080 and 2160, each passed with minVersionCode, the shared packageInfo array and state.
        int[] offsets = (int[]) verifier.expectedKey;
        int count = offsets.length;
        int bitOffset = 0;

        for (int i = 0; i < count; ++i) {
            ((int[]) verifier.expectedKey)[i] = bitOffset;
            org.brotli.dec.u3c1.ಲ(verifier.minVersionCode,
                    (int[]) verifier.packageInfo, bitOffset, state);
            bitOffset += 1080;
        }
    }

    public final boolean isVersionBelowMin() {
        // Compares the int versionCode: 41 against a minimum of 42 gives true, and 42 gives false.
        return ((PackageInfo) packageInfo).versionCode < minVersionCode;
    }

    public final boolean checkPublicKey(AuthCallback callback) {
        // Returns false when there are no signatures. Each signature's DER bytes are hashed
        // through FileHasher.hashSignature, and a null hash is skipped. The first non-null hash
        // that differs from expectedKey is reported as PublicKeyUnmatch and returns true;
        // otherwise the result is false.
        Signature[] sigs = ((PackageInfo) packageInfo).signatures;
        if (sigs == null || sigs.length == 0) return false;

        for (Signature sig : sigs) {
            byte[] der = sig.toByteArray();
            String actual = FileHasher.hashSignature(callback, der);
            if (actual != null) {
                String expected = (String) expectedKey;
                if (!TextUtils.equals(actual, expected)) {
                    ErrorReporter.report(callback, "biz", "PublicKeyUnmatch",
                            String.format("Got %s, expected %s", actual, expected));
                    return true;
                }
            }
        }
        return false;
    }
}
