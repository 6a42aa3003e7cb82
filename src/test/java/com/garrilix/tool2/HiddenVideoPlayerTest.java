/*
 * Robolectric test that writes an eight-byte file into privacy folder 1, registers its path with
 * ShadowMediaPlayer, opens it through the preview screen's start helper and follows the
 * VideoView's play state through the activity lifecycle: playing once set up, paused after pause,
 * idle after destroy.
 */
package com.garrilix.tool2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garrilix.tool2.base.module.privacy_player.privacyFolder.PrivacyFolderHelper;
import com.garrilix.tool2.base.module.privacy_player.privacyFolder.video.Tool2VideoPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import xyz.doikki.videoplayer.player.VideoView;

/** J9: a hidden video plays on DKPlayer and stops with its screen. */
@RunWith(RobolectricTestRunner.class)
public class HiddenVideoPlayerTest {

    @Test
    public void playsTheHiddenVideoAndPausesWithTheScreen() throws Exception {
        Activity folder = Robolectric.buildActivity(Activity.class).setup().get();
        File video = new File(PrivacyFolderHelper.privacyFolder(folder, 1), "trip.mp4");
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Without this entry ShadowMediaPlayer has no media info for the path; MediaInfo(3000, 0)
        // gives a 3000 ms duration and no preparation delay, so playback can begin as soon as the
        // looper runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));

        Tool2VideoPreviewActivity.Companion.start(folder, video);
        // start only queues an Intent on the caller's shadow; the test takes that Intent and
        // builds the screen from it itself.
        Intent started = shadowOf(folder).getNextStartedActivity();
        ActivityController<Tool2VideoPreviewActivity> controller = Robolectric.buildActivity(Tool2VideoPreviewActivity.class, started).setup();
        // Runs the callbacks posted to the main looper during setup, so the player reaches the
        // playing state before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        VideoView view = controller.get().videoView;
        assertEquals(VideoView.STATE_PLAYING, view.getCurrentPlayState());
        assertTrue(view.isPlaying());

        controller.pause();
        assertEquals(VideoView.STATE_PAUSED, view.getCurrentPlayState());
        controller.destroy();
        assertEquals(VideoView.STATE_IDLE, view.getCurrentPlayState());
    }
}
