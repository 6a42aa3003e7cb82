/*
 * Stand-in for the picture-selector fork com.luck.picture.libTool (no artifact): its MIME checks.
 */
package com.luck.picture.libTool.utils;

public final class u11ba {
    private u11ba() {
    }

    /** A video MIME type. */
    public static boolean फ़(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    /** An audio MIME type. */
    public static boolean බ(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio");
    }
}
