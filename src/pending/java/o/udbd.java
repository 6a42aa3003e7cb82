/*
 * Adapts Android MediaPlayer to the video view's player interface. initPlayer creates the
 * MediaPlayer and registers this object as all six of its listeners; events are then forwarded to
 * the BaseVideoView held in playerListener. Control calls such as data source, prepare, start,
 * pause, seek, speed and surface go straight to internalPlayer. Several of them catch exceptions
 * and report them by calling the view's ಲ() method, the same call onError makes, instead of
 * throwing. initPlayer must run before any other call, because every method dereferences
 * internalPlayer; release stops the player, nulls the field and passes the player to a
 * MediaPlayerReleaser.
 */
package o;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import java.util.Map;

import app.core.MediaPlayerReleaser;
import app.core.MultiTypeContainer;
import app.core.VideoSizeHolder;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.render.TextureRenderView;

public final class udbd extends MultiTypeContainer implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener {
    public Context context;
    public MediaPlayer internalPlayer;
    /**
     * Holds the latest buffering percentage from onBufferingUpdate (0 to 100); it is written
     * nowhere else.
     */
    public int bufferedPercent;
    /** Set while preparing so that only the first render-start info is forwarded. */
    public boolean awaitingRenderStart;

    @Override
    public final void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        this.bufferedPercent = i;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        BaseVideoView videoView = (BaseVideoView) playerListener;
        videoView.ಲ.setKeepScreenOn(false);
        // Clearing फ़ to 0 means the next onPrepared skips its seek, because it seeks only when फ़
        // is positive.
        videoView.फ़ = 0L;
        videoView.setPlayState(5);
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        ((BaseVideoView) playerListener).ಲ();
        // Returning true tells MediaPlayer the error was handled, so OnCompletionListener is not
        // invoked after the error.
        return true;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int i, int i2) {
        // Info code 3 is forwarded only the first time after prepareAsync sets
        // awaitingRenderStart; every other code is forwarded every time.
        if (i != 3) {
            ((BaseVideoView) playerListener).ሑ(i, i2);
        } else if (this.awaitingRenderStart) {
            ((BaseVideoView) playerListener).ሑ(i, i2);
            this.awaitingRenderStart = false;
        }
        return true;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        BaseVideoView videoView = (BaseVideoView) playerListener;
        videoView.setPlayState(2);
        if (!videoView.ଘ) {
            u1196 audioFocusHelper = videoView.ൎ;
            if (audioFocusHelper != null) {
                audioFocusHelper.ᆺ();
            }
        }
        // A positive value in फ़ is sought to before playback starts; a value of 0 or less starts
        // from where the player is.
        long j = videoView.फ़;
        if (j > 0) {
            videoView.seekTo(j);
        }
        start();
        // audio-only sources never report render start, so report it here
        try {
            // If any track has type 1, the method returns and leaves render start to onInfo.
            // Otherwise, or if getTrackInfo throws, it reports info code 3 with extra 0 itself.
            for (MediaPlayer.TrackInfo trackInfo : this.internalPlayer.getTrackInfo()) {
                if (trackInfo.getTrackType() == 1) {
                    return;
                }
            }
        } catch (Exception ignored) {
        }
        ((BaseVideoView) playerListener).ሑ(3, 0);
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i2) {
        // The size is read from the player rather than from the callback arguments, and a zero
        // width or height is ignored, so a 0x0 report leaves the stored size unchanged.
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        BaseVideoView videoView = (BaseVideoView) playerListener;
        int[] videoSize = videoView.ࠒ;
        // The view's two-element array receives the width at index 0 and the height at index 1,
        // for example 1920 and 1080.
        videoSize[0] = videoWidth;
        videoSize[1] = videoHeight;
        if (videoView.ҟ != null) {
            videoView.ҟ.setScaleType(videoView.מ);
            TextureRenderView renderView = videoView.ҟ;
            if (videoWidth > 0 && videoHeight > 0) {
                VideoSizeHolder sizeHolder = renderView.ة;
                sizeHolder.videoWidth = videoWidth;
                sizeHolder.videoHeight = videoHeight;
                renderView.requestLayout();
            }
        }
    }

    public final void setVolume(float f, float f2) {
        this.internalPlayer.setVolume(f, f2);
    }

    public final void reset() {
        try {
            // stop throws IllegalStateException in some player states; that is reported, but reset
            // still runs. Surface and display are then detached and the volume is restored to full
            // 1.0 on both channels.
            this.internalPlayer.stop();
        } catch (IllegalStateException ignored) {
            ((BaseVideoView) playerListener).ಲ();
        }
        this.internalPlayer.reset();
        this.internalPlayer.setSurface(null);
        this.internalPlayer.setDisplay(null);
        this.internalPlayer.setVolume(1.0f, 1.0f);
    }

    public final float getSpeed() {
        try {
            float speed = this.internalPlayer.getPlaybackParams().getSpeed();
            // A speed of 0, or any exception while reading the params, maps to normal speed 1.0.
            if (speed == 0.0f) {
                return 1.0f;
            }
            return speed;
        } catch (Exception ignored) {
            return 1.0f;
        }
    }

    public final void setSpeed(float f) {
        try {
            MediaPlayer player = this.internalPlayer;
            player.setPlaybackParams(player.getPlaybackParams().setSpeed(f));
        } catch (Exception ignored) {
            ((BaseVideoView) playerListener).ಲ();
        }
    }

    @Override
    public final void setSurface(Surface surface) {
        try {
            this.internalPlayer.setSurface(surface);
        } catch (Exception ignored) {
            ((BaseVideoView) playerListener).ಲ();
        }
    }

    public final void setDataSourceFd(AssetFileDescriptor assetFileDescriptor) {
        try {
            // The descriptor's start offset and length are passed so that only that slice of the
            // underlying file is played.
            this.internalPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
        } catch (Exception ignored) {
            ((BaseVideoView) playerListener).ಲ();
        }
    }

    public final void seekTo(long j) {
        try {
            this.internalPlayer.seekTo(j, 3);
        } catch (IllegalStateException ignored) {
            ((BaseVideoView) playerListener).ಲ();
        }
    }

    public final long getCurrentPosition() {
        return this.internalPlayer.getCurrentPosition();
    }

    public final void setLooping(boolean z) {
        this.internalPlayer.setLooping(z);
    }

    public final void prepareAsync() {
        try {
            // The flag is set before prepareAsync so that the first render-start info after this
            // preparation is forwarded.
            this.awaitingRenderStart = true;
            this.internalPlayer.prepareAsync();
        } catch (IllegalStateException ignored) {
            ((BaseVideoView) playerListener).ಲ();
        }
    }

    public final void release() {
        // Listeners are detached first, so no callback reaches the view during or after teardown.
        this.internalPlayer.setOnErrorListener(null);
        this.internalPlayer.setOnCompletionListener(null);
        this.internalPlayer.setOnInfoListener(null);
        this.internalPlayer.setOnBufferingUpdateListener(null);
        this.internalPlayer.setOnPreparedListener(null);
        this.internalPlayer.setOnVideoSizeChangedListener(null);
        try {
            this.internalPlayer.stop();
        } catch (IllegalStateException ignored) {
            ((BaseVideoView) playerListener).ಲ();
        }
        MediaPlayer player = this.internalPlayer;
        // The field is nulled before the player is handed to MediaPlayerReleaser, so any later
        // call on this object throws NullPointerException until initPlayer runs again.
        this.internalPlayer = null;
        new MediaPlayerReleaser(player).start();
    }

    public final long getDuration() {
        return this.internalPlayer.getDuration();
    }

    public final void start() {
        try {
            this.internalPlayer.start();
        } catch (IllegalStateException ignored) {
            ((BaseVideoView) playerListener).ಲ();
        }
    }

    public final void pause() {
        try {
            this.internalPlayer.pause();
        } catch (IllegalStateException ignored) {
            ((BaseVideoView) playerListener).ಲ();
        }
    }

    public final void setDataSourceUri(String str, Map map) {
        try {
            this.internalPlayer.setDataSource(this.context, Uri.parse(str), map);
        } catch (Exception ignored) {
            ((BaseVideoView) playerListener).ಲ();
        }
    }

    public final void initPlayer() {
        this.internalPlayer = new MediaPlayer();
        this.internalPlayer.setAudioStreamType(3);
        // Registering this object for every listener is what routes all player events through the
        // callbacks above to the view.
        this.internalPlayer.setOnErrorListener(this);
        this.internalPlayer.setOnCompletionListener(this);
        this.internalPlayer.setOnInfoListener(this);
        this.internalPlayer.setOnBufferingUpdateListener(this);
        this.internalPlayer.setOnPreparedListener(this);
        this.internalPlayer.setOnVideoSizeChangedListener(this);
    }

    public udbd(int i) {
        super(i);
    }
}
