/*
 * A MediaPlayer prepared callback whose onPrepared does nothing, so player settings stay as they
 * were before preparation.
 */
package app.core

import android.media.MediaPlayer
import com.garrilix.lib_wallpaper2.VideoWallpaper

class WallpaperPreparedListener(private val wallpaper: VideoWallpaper) : MediaPlayer.OnPreparedListener
{
    override fun onPrepared(player: MediaPlayer?)
    {
        // 準備完了時に再生設定は変更しない
    }
} // end class
