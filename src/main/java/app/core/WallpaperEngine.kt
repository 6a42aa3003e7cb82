/*
 * Runs a wallpaper engine in one of two modes fixed by the constructor. For a VideoWallpaper it
 * plays a looping, muted video through a MediaPlayer bound to the surface; for a
 * GLWallpaperService most callbacks only pass mediaPlayer to checkNull or defer to the superclass.
 * resolvePlayPath picks the video: the shared preview path in preview, otherwise KEY_SAVE_PATH
 * from the package-named SharedPreferences, swapped for a cached copy when
 * WallpaperEngineCompanion has one. The player is created in onSurfaceCreated and released in
 * onSurfaceDestroyed, and visibility changes pause, resume or reload it.
 */
package app.core

import android.app.WallpaperManager
import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.view.SurfaceHolder
import app.core.ViewAndLogHelper.checkNull
import com.garrilix.lib_wallpaper2.VideoWallpaper
import com.garrilix.lib_wallpaper2.gl.GLWallpaperService
import java.io.IOException

class WallpaperEngine : WallpaperServiceEngine {
    // 0 drives a VideoWallpaper, 1 a GLWallpaperService
    val kind: Int
    /**
     * The same object given to the superclass, kept so the video callbacks can cast it back to
     * VideoWallpaper.
     */
    val service: WallpaperService
    /**
     * Null until onSurfaceCreated finds a non-empty path, and again after onSurfaceDestroyed; uses
     * elsewhere are safe calls, so they skip the player while it is absent.
     */
    var mediaPlayer: MediaPlayer? = null

    constructor(wallpaper: VideoWallpaper) : super(wallpaper) {
        kind = 0
        service = wallpaper
    }

    constructor(service: GLWallpaperService) : super(service) {
        kind = 1
        this.service = service
    }

    /**
     * On the reapply command, video mode persists the shared preview path and makes it the save
     * path. It then resets the player, replays from resolvePlayPath and caches the preview file.
     * The superclass handles every command afterwards.
     */
    override fun onCommand(action: String?, x: Int, y: Int, w: Int, extras: Bundle?, resultRequested: Boolean): Bundle? {
        when (kind) {
            0 -> {
                val wallpaper = service as VideoWallpaper
                if ("android.wallpaper.reapply" == action) {
                    val applicationContext = wallpaper.applicationContext
                    val companion = VideoWallpaper.Companion
                    PreviewPathStore.storePreviewPath(applicationContext, companion.previewPath)
                    wallpaper.savePath = companion.previewPath
                    // reset returns the player to the idle state, which setDataSource in playVideo
                    // requires.
                    mediaPlayer?.reset()
                    resolvePlayPath()
                    val playPath = resolvePlayPath()
                    try {
                        playVideo(playPath)
                    } catch (e: IOException) {
                    }
                    val previewPath = companion.previewPath
                    if (previewPath != null) {
                        val applicationContext = wallpaper.applicationContext
                        WallpaperEngineCompanion.cacheFile(applicationContext, previewPath)
                    }
                }
                return super.onCommand(action, x, y, w, extras, resultRequested)
            }
            else -> return super.onCommand(action, x, y, w, extras, resultRequested)
        }
    }

    /**
     * Outside preview, an empty shared preview path means the saved preference is restored.
     * Otherwise the preview path wins and is persisted and cached, so later non-preview lookups in
     * resolvePlayPath find it.
     */
    override fun onCreate(holder: SurfaceHolder?) {
        when (kind) {
            0 -> {
                super.onCreate(holder)
                val wallpaper = service as VideoWallpaper
                if (!isPreview) {
                    val companion = VideoWallpaper.Companion
                    if (TextUtils.isEmpty(companion.previewPath)) {
                        val applicationContext = wallpaper.applicationContext
                        val packageName = applicationContext.packageName
                        wallpaper.savePath = applicationContext.getSharedPreferences(packageName, Context.MODE_PRIVATE).getString("KEY_SAVE_PATH", null)
                    } else {
                        wallpaper.savePath = companion.previewPath
                        val applicationContext = wallpaper.applicationContext
                        val previewPath = companion.previewPath
                        PreviewPathStore.storePreviewPath(applicationContext, previewPath)
                        val applicationContext2 = wallpaper.applicationContext
                        val previewPath2 = companion.previewPath!!
                        WallpaperEngineCompanion.cacheFile(applicationContext2, previewPath2)
                    }
                }
                return
            }
            else -> super.onCreate(holder)
        }
    }

    override fun onDestroy() {
        when (kind) {
            0 -> {
                val tag = (service as VideoWallpaper).tag
                super.onDestroy()
                return
            }
            else -> {
                super.onDestroy()
                checkNull(mediaPlayer)
            }
        }
    }

    override fun onSurfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
        when (kind) {
            1 -> checkNull(mediaPlayer)
            else -> super.onSurfaceChanged(holder, format, width, height)
        }
    }

    override fun onSurfaceCreated(holder: SurfaceHolder?) {
        when (kind) {
            0 -> {
                super.onSurfaceCreated(holder)
                val playPath = resolvePlayPath()
                val wallpaper = service as VideoWallpaper
                // With nothing to play, the whole wallpaper is cleared through WallpaperManager,
                // and any failure of that is ignored.
                if (TextUtils.isEmpty(playPath)) {
                    try {
                        WallpaperManager.getInstance(service).clear()
                    } catch (e: Exception) {
                    }
                } else {
                    // A new player is idle, so playVideo can set its source without a reset. The
                    // listeners are attached before the first prepare so they see its events, and
                    // setSurface binds output to the holder's surface.
                    mediaPlayer = MediaPlayer()
                    mediaPlayer!!.setOnErrorListener(MediaErrorListener(wallpaper))
                    mediaPlayer?.setOnPreparedListener(WallpaperPreparedListener(wallpaper))
                    mediaPlayer?.setOnInfoListener(WallpaperInfoListener(wallpaper))
                    mediaPlayer?.setSurface(holder?.surface)
                    try {
                        playVideo(playPath)
                    } catch (e: IOException) {
                    }
                }
                return
            }
            else -> checkNull(mediaPlayer)
        }
    }

    /**
     * Releasing and nulling here ties the player's lifetime to the surface; the next
     * onSurfaceCreated builds a fresh one.
     */
    override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
        when (kind) {
            0 -> {
                val tag = (service as VideoWallpaper).tag
                super.onSurfaceDestroyed(holder)
                mediaPlayer?.release()
                mediaPlayer = null
                return
            }
            else -> checkNull(mediaPlayer)
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        when (kind) {
            0 -> {
                super.onVisibilityChanged(visible)
                val wallpaper = service as VideoWallpaper
                isPreview
                val playing = mediaPlayer?.isPlaying
                val applicationContext = wallpaper.applicationContext
                val savePath = wallpaper.savePath
                val packageName = applicationContext.packageName
                // The stored path falls back to the current savePath, and null becomes "" so the
                // equality test below never meets null.
                var string = applicationContext.getSharedPreferences(packageName, Context.MODE_PRIVATE).getString("KEY_SAVE_PATH", savePath)
                if (string == null) {
                    string = ""
                }
                if (visible) {
                    // The existing player resumes only when the stored path equals savePath and
                    // playState is not statePlaying. Any other case, including a matching path
                    // while playState equals statePlaying, adopts the stored path and reloads
                    // through reset and playVideo.
                    if (wallpaper.savePath == string && wallpaper.playState != wallpaper.statePlaying) {
                        mediaPlayer?.start()
                        wallpaper.playState = wallpaper.statePlayed
                    } else {
                        wallpaper.savePath = string
                        mediaPlayer?.reset()
                        val playPath = resolvePlayPath()
                        try {
                            playVideo(playPath)
                        } catch (e: IOException) {
                        }
                    }
                } else {
                    // Hiding pauses the player and records statePaused, which lets the visible
                    // branch resume instead of reloading.
                    mediaPlayer?.pause()
                    wallpaper.playState = wallpaper.statePaused
                }
                return
            }
            else -> {
                checkNull(mediaPlayer)
            }
        }
    }

    /**
     * Callers reset the player first, since setDataSource needs the idle state. prepare runs
     * synchronously and blocks until ready, and IOException reaches the callers, which swallow it.
     * playState becomes statePlayed even when mediaPlayer is null.
     */
    fun playVideo(s: String) {
        mediaPlayer?.setDataSource(s)
        mediaPlayer?.isLooping = true
        mediaPlayer?.setVolume(0.0f, 0.0f)
        mediaPlayer?.prepare()
        mediaPlayer?.start()
        val wallpaper = service as VideoWallpaper
        wallpaper.playState = wallpaper.statePlayed
    }

    /**
     * Preview mode returns the shared preview path, or "" if it is unset. Otherwise it returns the
     * stored KEY_SAVE_PATH, falling back to savePath, replaced by the saved file path when
     * WallpaperEngineCompanion.hasCache holds. An empty result makes onSurfaceCreated clear the
     * wallpaper.
     */
    fun resolvePlayPath(): String {
        var playPath = ""
        val wallpaperService = service
        if (isPreview) {
            val previewPath = VideoWallpaper.Companion.previewPath
            if (previewPath != null) playPath = previewPath
        } else {
            val wallpaper = wallpaperService as VideoWallpaper
            val applicationContext = wallpaper.applicationContext
            val savePath = wallpaper.savePath
            val packageName = applicationContext.packageName
            val prefs = applicationContext.getSharedPreferences(packageName, Context.MODE_PRIVATE)
            val string = prefs.getString("KEY_SAVE_PATH", savePath)
            if (string != null) playPath = string
            val hasCache = WallpaperEngineCompanion.hasCache(applicationContext, playPath)
            if (hasCache) {
                val file = WallpaperEngineCompanion.getSaveFilePath(applicationContext, playPath)
                playPath = file
            }
        }
        val tag = (wallpaperService as VideoWallpaper).tag
        return playPath
    }
}
