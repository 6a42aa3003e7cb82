/*
 * Thread that releases a MediaPlayer away from the caller's thread once start() is called.
 */
package app.core;

import android.media.MediaPlayer;

public final class MediaPlayerReleaser extends Thread {
    public final MediaPlayer mediaPlayer;

    public MediaPlayerReleaser(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void run() {
        // 在后台线程释放播放器,忽略异常
        try {
            // Any Exception from release is swallowed, so the thread always ends normally.
            mediaPlayer.release();
        } catch (Exception e) {
        }
    }
}
