package com.garrilix.lib_wallpaper2

import android.service.wallpaper.WallpaperService
import app.core.WallpaperEngine

/**
 * The live video wallpaper: its engine loops the chosen video, muted, on the wallpaper surface.
 * The path comes from [previewPath] while the system preview shows it, else from the app's
 * preferences (KEY_SAVE_PATH).
 */
class VideoWallpaper : WallpaperService() {
    val tag = TAG
    /** The video being shown. */
    val path: String? get() = savePath
    var savePath: String? = null

    val statePlaying = 1
    val statePlayed = 2
    val statePaused = 3
    var playState = 0

    override fun onCreateEngine(): Engine = WallpaperEngine(this)

    companion object {
        const val TAG = "VideoWallpaper"

        /** Set by the screen that opens the system wallpaper preview. */
        @JvmStatic
        var previewPath: String? = null
    }
}
