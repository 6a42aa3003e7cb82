/*
 * Callback contract for play, pause and release notifications.
 */
package app.core;

public interface PlaybackListener {
    void onPlay();

    void onPause();

    void onRelease();
}
