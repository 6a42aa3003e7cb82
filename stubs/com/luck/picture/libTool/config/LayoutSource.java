/*
 * Stand-in for the picture-selector fork com.luck.picture.libTool (no artifact): the slots whose
 * layout a config may replace.
 */
package com.luck.picture.libTool.config;

public enum LayoutSource {
    ALBUM_WINDOW, SELECTOR_NUMBER_PREVIEW_GALLERY
}
