/*
 * Collects platform facts for the SDK core: the system CA certificates in encoded form, the
 * package name, signing hashes, the version code and the files directory. getCacheDir must run
 * before writeCacheFile, because it sets the static allowed directory that writeCacheFile checks.
 * Until it has run, or after it fails, every write returns false. Most methods turn failures into
 * empty arrays, empty strings, -1 or false rather than throwing.
 */
package com.prilarix.sdk.core;

import android.content.Context;

import com.prilarix.sdk.StringFog;

import java.io.File;
import java.io.FileOutputStream;

import app.core.CommonUtils;

public class PlatformBridge {

    /**
     * Volatile so that a value set by getCacheDir on one thread is seen by writeCacheFile on
     * another; null means all writes are refused.
     */
    private static volatile File sAllowedLibsDir = null;

    /**
     * Returns the encoding of each issuer accepted by the first X509 trust manager from the
     * default factory, or an empty array if there is no such manager or anything throws.
     */
    public static byte[][] getSystemCaCerts() {
        try {
            javax.net.ssl.TrustManagerFactory trustManagerFactory =
                    javax.net.ssl.TrustManagerFactory.getInstance(
                            javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust store.
            trustManagerFactory.init((java.security.KeyStore) null);
            javax.net.ssl.X509TrustManager trustManager = null;
            for (javax.net.ssl.TrustManager trustManagerCandidate : trustManagerFactory.getTrustManagers()) {
                if (trustManagerCandidate instanceof javax.net.ssl.X509TrustManager) {
                    trustManager = (javax.net.ssl.X509TrustManager) trustManagerCandidate;
                    break;
                }
            }
            if (trustManager == null) {
                return new byte[0][];
            }
            java.security.cert.X509Certificate[] certificates = trustManager.getAcceptedIssuers();
            byte[][] encoded = new byte[certificates.length][];
            for (int i = 0; i < certificates.length; i++) {
                encoded[i] = certificates[i].getEncoded();
            }
            return encoded;
        } catch (Exception ignored) {
            return new byte[0][];
        }
    }

    @Deprecated
    public static void onLicenseResult(final int licenseType, final String issuer) {
    }

    public static boolean isReviewEnvironment(final Context context) {
        return false;
    }

    // Also records the canonical directory that writeCacheFile may write into.
    public static String getCacheDir(final Context context) {
        final File filesDir = context.getFilesDir();
        // Returns before the try block, so an earlier sAllowedLibsDir value is kept.
        if (filesDir == null) return "";
        try {
            // Stored in canonical form so that writeCacheFile's equals checks against canonical
            // parents match once symlinks and ".." are resolved.
            sAllowedLibsDir = new File(filesDir, StringFog.decrypt(new byte[]{}, new byte[]{})).getCanonicalFile();
            return filesDir.getCanonicalPath();
        } catch (Exception e) {
            // Cleared on failure so that later writes are refused rather than aimed at a stale
            // directory.
            sAllowedLibsDir = null;
            return "";
        }
    }

    public static String getPackageName(Context ctx) {
        return ctx.getPackageName();
    }

    public static String getSignatureSha256(Context ctx) {
        String[] hashes = CommonUtils.getSigningHashes(ctx);
        // Only the first hash CommonUtils returns is used; with no hashes the result is empty.
        return hashes.length == 0 ? "" : hashes[0];
    }

    public static String[] getSignatureSha256s(Context ctx) {
        return CommonUtils.getSigningHashes(ctx);
    }

    public static long getAppVersionCode(Context ctx) {
        try {
            return ctx.getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0)
                    .getLongVersionCode();
        } catch (Exception e) {
            // Any lookup failure, such as a missing package, is reported as -1.
            return -1;
        }
    }

    /**
     * Accepts only non-empty strings of '0' to '9': "12" passes, while "1a" and "" fail.
     * writeCacheFile uses it to accept version-named subdirectories.
     */
    private static boolean isAsciiDigits(final String value) {
        if (value == null || value.isEmpty()) return false;
        for (int i = 0; i < value.length(); i++) {
            final char c = value.charAt(i);
            if (c < '0' || c > '9') return false;
        }
        return true;
    }

    // Writes atomically via a temp file; only the allowed dir or a numeric subdirectory of it is accepted.
    public static boolean writeCacheFile(final String path, final byte[] data) {
        if (path == null || data == null) return false;
        File tmp = null;
        try {
            final File allowedLibsDir = sAllowedLibsDir;
            if (allowedLibsDir == null) return false;
            // The isDirectory check covers the case where mkdirs fails because another caller
            // created the directory first.
            if (!allowedLibsDir.exists() && !allowedLibsDir.mkdirs() && !allowedLibsDir.isDirectory()) return false;
            final File requested = new File(path);
            final File requestedParent = requested.getParentFile();
            if (requestedParent == null) return false;
            // Canonicalizing resolves ".." and symlinks, so a path like allowed/../other/f is
            // judged by its real parent.
            final File libDir = requestedParent.getCanonicalFile();
            final boolean isLibsDir = libDir.equals(allowedLibsDir);
            final File libDirParent = libDir.getParentFile();
            // Example: with allowed directory D, D/3/x.so gives libDir D/3, whose parent is D and
            // whose name "3" is all digits, so it is accepted; D/3/4/x.so is rejected because its
            // parent is D/3.
            final boolean isVersionDir = libDirParent != null
                    && libDirParent.equals(allowedLibsDir)
                    && isAsciiDigits(libDir.getName());
            if (!isLibsDir && !isVersionDir) return false;
            // mkdir is enough here because the parent is already known to be the allowed
            // directory.
            if (!libDir.exists() && !libDir.mkdir() && !libDir.isDirectory()) return false;
            if (!libDir.isDirectory()) return false;
            final File dst = new File(libDir, requested.getName()).getCanonicalFile();
            // Rejects a name whose canonical form resolves outside libDir, for example through a
            // symlink.
            if (!libDir.equals(dst.getParentFile())) return false;
            // The temp file is created in the target directory so the rename stays on one
            // filesystem.
            final File tmp0 = File.createTempFile(dst.getName() + StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}), libDir);
            tmp = tmp0;
            try (FileOutputStream out = new FileOutputStream(tmp0)) {
                out.write(data);
                out.flush();
                // Syncing pushes the bytes to storage before the rename, so the target name never
                // points at unwritten data.
                out.getFD().sync();
            }
            // First clears read, write and execute for everyone, then grants read and write to the
            // owner only; if that grant fails the write is aborted and the temp file is deleted.
            tmp0.setReadable(false, false);
            tmp0.setWritable(false, false);
            tmp0.setExecutable(false, false);
            if (!tmp0.setReadable(true, true) || !tmp0.setWritable(true, true)) return false;
            // Replaces any existing target in one step; an ErrnoException falls into the catch and
            // returns false.
            android.system.Os.rename(tmp0.getAbsolutePath(), dst.getAbsolutePath());
            return true;
        } catch (Exception ignored) {
            return false;
        } finally {
            // After a successful rename the temp path no longer exists, so only a leftover temp
            // file from a failed write is removed.
            if (tmp != null && tmp.exists()) {
                //noinspection ResultOfMethodCallIgnored
                tmp.delete();
            }
        }
    }
}
