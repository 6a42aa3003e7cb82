/*
 * Contract for a video player view: it is bound to a HostController, exposes its View and receives
 * play state, size, mute, progress and animated visibility updates.
 */
package app.core;

import android.view.View;
import android.view.animation.AlphaAnimation;

public interface PlayerViewCallback {
    void bindVideo(HostController controller);

    View getView();

    void onPlayStateChanged(int playState);

    void onSizeChanged(int i, int i2);

    void setAnimatedVisibility(boolean visible, AlphaAnimation animation);

    void setMuted(boolean muted);

    void setPlayProgress(int progress);
}
