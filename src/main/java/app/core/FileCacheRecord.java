/*
 * Mutable record for one cached file. Its key, source url and file location are fixed at
 * construction, while flags, size and the timestamp fields stay public for callers to update.
 */
package app.core;

import java.io.File;

public final class FileCacheRecord {
    public final String key;
    public final String url;
    public final File file;
    public int flags;
    public long sizeBytes;
    public long createdAt;
    public long updatedAt;
    public long maxAge;
    public long lastAccess;
    public long expiresAt;

    public FileCacheRecord(String url, File file, String key) {
        this.key = key;
        this.url = url;
        this.file = file;
        // maxAge starts at -1, while every other long field starts at 0.
        this.maxAge = -1L;
    }
}
