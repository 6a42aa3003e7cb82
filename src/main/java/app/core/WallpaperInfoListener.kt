/*
 * Handles MediaPlayer info events for a video wallpaper without acting on them; returning false
 * reports each event as unhandled.
 */
package app.core

import android.media.MediaPlayer
import com.garrilix.lib_wallpaper2.VideoWallpaper
import java.util.Objects

class WallpaperInfoListener(private val wallpaper: VideoWallpaper) :
    MediaPlayer.OnInfoListener {

    override fun onInfo(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        // Both values are evaluated and discarded.
        var result = wallpaper.path
        result = Objects.toString(mediaPlayer)
        return false
    }
}
