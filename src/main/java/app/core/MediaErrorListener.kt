package app.core

import android.media.MediaPlayer
import android.util.Log
import com.garrilix.lib_wallpaper2.VideoWallpaper

/** A playback error leaves the wallpaper paused; the error is handled here, so no completion follows. */
class MediaErrorListener(private val wallpaper: VideoWallpaper) : MediaPlayer.OnErrorListener {
    override fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        Log.w(wallpaper.tag, "playback error $what/$extra on ${wallpaper.path}")
        wallpaper.playState = wallpaper.statePaused
        return true
    }
}
