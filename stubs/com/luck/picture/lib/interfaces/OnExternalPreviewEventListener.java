/*
 * Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector, not served): events of the
 * external preview screen.
 */
package com.luck.picture.lib.interfaces;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;

public interface OnExternalPreviewEventListener {
    void onPreviewDelete(int position);

    boolean onLongPressDownload(Context context, LocalMedia media);
}
