/*
 * Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector, not served): the gallery's
 * settings; forResult opens it and hands the picked items to the listener.
 */
package com.luck.picture.lib.basic;

import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

public final class PictureSelectionModel {
    private final PictureSelector selector;
    private final int chooseMode;
    private int maxSelectNum = 9;

    PictureSelectionModel(PictureSelector selector, int chooseMode) {
        this.selector = selector;
        this.chooseMode = chooseMode;
    }

    public PictureSelectionModel setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        PictureSelectorSupporterActivity.listener = listener;
        selector.context.startActivity(new Intent(selector.context, PictureSelectorSupporterActivity.class)
                .putExtra(PictureSelectorSupporterActivity.EXTRA_MODE, chooseMode)
                .putExtra(PictureSelectorSupporterActivity.EXTRA_MAX, maxSelectNum));
    }
}
