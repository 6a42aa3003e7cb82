/*
 * Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector, not served): a picked
 * media item. Only the members the app calls.
 */
package com.luck.picture.lib.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private long id;
    private String path;
    private String realPath;
    private String compressPath;
    private boolean compressed;
    private String mimeType;
    private String fileName;
    private long duration;
    private long size;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getRealPath() { return realPath; }
    public void setRealPath(String realPath) { this.realPath = realPath; }
    public String getCompressPath() { return compressPath; }
    public void setCompressPath(String compressPath) { this.compressPath = compressPath; }
    public boolean isCompressed() { return compressed; }
    public void setCompressed(boolean compressed) { this.compressed = compressed; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }

    /** The compressed copy when there is one, else the original path (a content:// URI on Q+). */
    public String getAvailablePath() {
        return compressed && !TextUtils.isEmpty(compressPath) ? compressPath : path;
    }

    @Override
    public String toString() {
        return "LocalMedia{" + id + ", " + path + ", " + mimeType + "}";
    }
}
