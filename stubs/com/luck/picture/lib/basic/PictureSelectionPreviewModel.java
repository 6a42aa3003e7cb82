/*
 * Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector, not served): the settings of
 * the external preview; startActivityPreview opens it on the given items
 * (this stand-in shows no delete button, so isDisplayDelete is not used).
 */
package com.luck.picture.lib.basic;

import android.content.Intent;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;

import java.util.ArrayList;

public final class PictureSelectionPreviewModel {
    private final PictureSelector selector;
    private ImageEngine imageEngine;
    private OnExternalPreviewEventListener listener;
    private boolean fullScreen;
    private boolean autoVideoPlay;

    PictureSelectionPreviewModel(PictureSelector selector) {
        this.selector = selector;
    }

    public PictureSelectionPreviewModel setImageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    public PictureSelectionPreviewModel isPreviewFullScreenMode(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public PictureSelectionPreviewModel isAutoVideoPlay(boolean autoVideoPlay) {
        this.autoVideoPlay = autoVideoPlay;
        return this;
    }

    public PictureSelectionPreviewModel setExternalPreviewEventListener(OnExternalPreviewEventListener listener) {
        this.listener = listener;
        return this;
    }

    public void startActivityPreview(int currentPosition, boolean isDisplayDelete, ArrayList<LocalMedia> list) {
        PicturePreviewActivity.imageEngine = imageEngine;
        PicturePreviewActivity.listener = listener;
        PicturePreviewActivity.items = new ArrayList<>(list);
        selector.context.startActivity(new Intent(selector.context, PicturePreviewActivity.class)
                .putExtra(PicturePreviewActivity.EXTRA_POSITION, currentPosition)
                .putExtra(PicturePreviewActivity.EXTRA_FULL_SCREEN, fullScreen)
                .putExtra(PicturePreviewActivity.EXTRA_AUTO_PLAY, autoVideoPlay));
    }
}
