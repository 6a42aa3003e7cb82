/*
 * Stand-in for the picture-selector fork com.luck.picture.libTool (no artifact): a media item, by the
 * fork's member names. Only the members the app calls.
 */
package com.luck.picture.libTool.entity;

public class LocalMedia {
    /** The path (a content:// URI on Q+). */
    public String ҟ;
    /** The MediaStore id. */
    public long ة;
    /** The folder (album) path it lies in. */
    public String ಲ;
    /** The MIME type. */
    public String מ;
    private String cutPath;

    /** Whether it was edited (cut). */
    public boolean ρ() {
        return cutPath != null && !cutPath.isEmpty();
    }

    /** The path to show: the edited copy when there is one. */
    public String ᆺ() {
        return ρ() ? cutPath : ҟ;
    }
}
