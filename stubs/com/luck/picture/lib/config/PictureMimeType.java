/*
 * Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector, not served): MIME and path checks.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static boolean isContent(String url) {
        return url != null && url.startsWith("content://");
    }

    public static boolean isHasImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isHasVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }
}
