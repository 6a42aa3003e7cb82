package com.garrilix.lib_wallpaper2.gl

import android.service.wallpaper.WallpaperService
import app.core.WallpaperEngine

/** A wallpaper service whose engine (kind 1) draws nothing of its own. */
open class GLWallpaperService : WallpaperService() {
    override fun onCreateEngine(): Engine = WallpaperEngine(this)
}
