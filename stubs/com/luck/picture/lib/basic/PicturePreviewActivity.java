/*
 * Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector, not served): the external
 * preview screen. It shows one item of the list at a time (a video plays in a VideoView, at once when
 * auto play is on, and a tap pauses or resumes it; a picture is drawn by the image engine, and a tap
 * shows the next item); a long press asks the listener to save; back closes.
 */
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;

import java.util.ArrayList;

public class PicturePreviewActivity extends Activity {
    static final String EXTRA_POSITION = "position";
    static final String EXTRA_FULL_SCREEN = "isFullScreen";
    static final String EXTRA_AUTO_PLAY = "isAutoVideoPlay";
    static ImageEngine imageEngine;
    static OnExternalPreviewEventListener listener;
    static ArrayList<LocalMedia> items = new ArrayList<>();

    private FrameLayout page;
    private int position;
    private boolean autoPlay;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_FULL_SCREEN, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        autoPlay = getIntent().getBooleanExtra(EXTRA_AUTO_PLAY, false);
        position = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_POSITION, 0), items.size() - 1));
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        page = new FrameLayout(this);
        root.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        show();
    }

    public VideoView getVideoView() {
        return videoView;
    }

    private LocalMedia getCurrentMedia() {
        return items.isEmpty() ? null : items.get(position);
    }

    private void show() {
        page.removeAllViews();
        videoView = null;
        LocalMedia media = getCurrentMedia();
        if (media == null) return;
        if (PictureMimeType.isHasVideo(media.getMimeType())) {
            videoView = new VideoView(this);
            videoView.setVideoPath(media.getAvailablePath());
            page.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            videoView.setOnClickListener(v -> toggle());
            if (autoPlay) videoView.start();
        } else {
            ImageView image = new ImageView(this);
            page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageEngine != null) imageEngine.loadImage(this, media.getAvailablePath(), image);
            image.setOnClickListener(v -> {
                position = (position + 1) % items.size();
                show();
            });
        }
        page.getChildAt(0).setOnLongClickListener(v -> listener != null && listener.onLongPressDownload(this, media));
    }

    private void toggle() {
        if (videoView.isPlaying()) videoView.pause();
        else videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) videoView.stopPlayback();
    }
}
