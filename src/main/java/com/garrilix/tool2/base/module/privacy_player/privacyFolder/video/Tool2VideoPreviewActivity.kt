/*
 * Plays one video file, whose path arrives as an intent extra, in a VideoView that fills the
 * screen. onCreate sets the URL and starts playback; the lifecycle methods pause, resume and
 * release the same view. If the extra is missing, the screen finishes at once.
 */
package com.garrilix.tool2.base.module.privacy_player.privacyFolder.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import xyz.doikki.videoplayer.player.VideoView
import java.io.File

/**
 * Plays one hidden video full screen on DKPlayer's VideoView (Android's MediaPlayer behind it);
 * playback pauses with the screen and is released when it closes.
 */
class Tool2VideoPreviewActivity : AppCompatActivity() {

    /**
     * Assigned first thing in onCreate, before the path check, so the lifecycle methods find it
     * set.
     */
    lateinit var videoView: VideoView

    companion object {
        const val EXTRA_PATH = "video_path"

        /**
         * The extra carries the file's absolute path, which onCreate passes to setUrl unchanged.
         */
        fun start(context: Context, file: File) {
            val intent = Intent(context, Tool2VideoPreviewActivity::class.java).putExtra(EXTRA_PATH, file.absolutePath)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoView = VideoView(this)
        videoView.setBackgroundColor(Color.BLACK)
        setContentView(videoView)
        val path = intent.getStringExtra(EXTRA_PATH)
        // With no path there is nothing to play: the screen finishes before setUrl and before the
        // back callback is added.
        if (path == null) {
            finish()
            return
        }
        videoView.setUrl(path)
        videoView.start()
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The player gets the first chance at back; the screen closes only when the player
                // reports that it did not handle it.
                if (!videoView.onBackPressed()) finish()
            }
        })
    }

    override fun onPause() {
        super.onPause()
        videoView.pause()
    }

    override fun onResume() {
        super.onResume()
        videoView.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // release frees the player; the check avoids a lateinit exception if the view was never
        // assigned.
        if (::videoView.isInitialized) videoView.release()
    }
}
