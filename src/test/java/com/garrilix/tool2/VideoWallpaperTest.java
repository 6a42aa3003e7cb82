/*
 * Exercises VideoWallpaper and its WallpaperEngine under Robolectric's ShadowMediaPlayer. Each
 * test builds the service, creates an engine and marks it as a home-screen engine rather than a
 * preview through reflection. The first test follows a path given through setPreviewPath into
 * saved preferences and a copy under the files directory. It then checks that creating the surface
 * plays that copy looped and muted, and that hiding the engine pauses it. The second test shows
 * that a path the player cannot open stops playback without ending the test in an exception, both
 * on a reapply command and when the saved path changes while hidden.
 */
package com.garrilix.tool2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.service.wallpaper.WallpaperService;

import com.garrilix.lib_wallpaper2.VideoWallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import app.core.WallpaperEngine;
import sun.misc.Unsafe;

/** J12: the live video wallpaper plays the saved video from the app's cached copy. */
@RunWith(RobolectricTestRunner.class)
public class VideoWallpaperTest {

    /** The system hands each engine its connection; here only "not a preview" is set. */
    private static void attachAsHomeScreen(WallpaperService.Engine engine) throws Exception {
        // allocateInstance builds the wrapper without running any constructor, so all its fields
        // start at defaults and only mIsPreview is then written.
        Field f = Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        Object wrapper = ((Unsafe) f.get(null)).allocateInstance(
                Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
        ReflectionHelpers.setField(wrapper, "mIsPreview", false);
        // The declaring class is passed because mIWallpaperEngine belongs to
        // WallpaperService.Engine, not to the WallpaperEngine subclass.
        ReflectionHelpers.setField(WallpaperService.Engine.class, engine, "mIWallpaperEngine", wrapper);
    }

    @Test
    public void playsTheSavedVideoLoopedAndMutedAndPausesWhenHidden() throws Exception {
        VideoWallpaper service = Robolectric.setupService(VideoWallpaper.class);
        File video = new File(service.getCacheDir(), "clip.mp4");
        // The file only has to exist so it can be copied; playback is driven by the MediaInfo
        // registered further down, not by these bytes.
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
        attachAsHomeScreen(engine);

        // set from the preview: the path is saved and the video copied into the app's files
        VideoWallpaper.setPreviewPath(video.getAbsolutePath());
        // onCreate reads the preview path, so it is set just before and cleared right after so it
        // does not leak into later steps.
        engine.onCreate(null);
        VideoWallpaper.setPreviewPath(null);
        assertEquals(video.getAbsolutePath(), service.getSharedPreferences(service.getPackageName(), Context.MODE_PRIVATE)
                .getString("KEY_SAVE_PATH", null));
        // The expected copy sits under the files directory as "wallpaper/" plus the source file
        // name, so cache/clip.mp4 becomes files/wallpaper/clip.mp4.
        String cached = new File(service.getFilesDir(), "wallpaper/clip.mp4").getAbsolutePath();
        // ShadowMediaPlayer needs media info for a data source before it can prepare it; here the
        // duration is 4000 ms and the preparation delay is 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached), new ShadowMediaPlayer.MediaInfo(4000, 0));

        engine.onSurfaceCreated(null);
        ShadowMediaPlayer player = shadowOf(engine.getMediaPlayer());
        // Playback uses the cached copy, not the original path in the cache directory.
        assertEquals(DataSource.toDataSource(cached), player.getDataSource());
        assertTrue(engine.getMediaPlayer().isLooping());
        // A left volume of 0 is how the test checks that the video is muted.
        assertEquals(0f, player.getLeftVolume(), 0f);
        assertTrue(engine.getMediaPlayer().isPlaying());
        assertEquals(service.getStatePlayed(), service.getPlayState());

        // Hiding pauses the player rather than stopping it, and the service's play state moves
        // from played to paused.
        engine.onVisibilityChanged(false);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        assertEquals(service.getStatePaused(), service.getPlayState());
    }

    @Test
    public void aVideoThatCannotBeOpenedLeavesTheWallpaperRunning() throws Exception {
        VideoWallpaper service = Robolectric.setupService(VideoWallpaper.class);
        WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
        attachAsHomeScreen(engine);
        VideoWallpaper.setPreviewPath(null);
        File video = new File(service.getCacheDir(), "clip.mp4");
        // Media info is registered for the cache path itself. Since playback then starts, with no
        // preview path given the engine opened the saved path as stored.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        service.getSharedPreferences(service.getPackageName(), Context.MODE_PRIVATE).edit().putString("KEY_SAVE_PATH", video.getAbsolutePath()).commit();
        engine.onCreate(null);
        engine.onSurfaceCreated(null);
        assertTrue(engine.getMediaPlayer().isPlaying());

        // the device's player cannot open a file that is gone
        File gone = new File(service.getCacheDir(), "gone.mp4");
        // addException makes setting this data source throw FileNotFoundException, as for a file
        // that no longer exists.
        ShadowMediaPlayer.addException(DataSource.toDataSource(gone.getAbsolutePath()), new FileNotFoundException(gone.getPath()));
        VideoWallpaper.setPreviewPath(gone.getAbsolutePath());
        // With a preview path set, the reapply command makes the engine switch to it; the open
        // fails and the player ends up not playing.
        engine.onCommand("android.wallpaper.reapply", 0, 0, 0, null, false);
        VideoWallpaper.setPreviewPath(null);
        assertFalse(engine.getMediaPlayer().isPlaying());

        engine.onVisibilityChanged(false);
        File moved = new File(service.getCacheDir(), "moved.mp4");
        ShadowMediaPlayer.addException(DataSource.toDataSource(moved.getAbsolutePath()), new FileNotFoundException(moved.getPath()));
        // The saved path changes while hidden. On becoming visible the engine opens it, the open
        // fails, and getSavePath already reports the new path.
        service.getSharedPreferences(service.getPackageName(), Context.MODE_PRIVATE).edit().putString("KEY_SAVE_PATH", moved.getAbsolutePath()).commit();
        engine.onVisibilityChanged(true);
        assertFalse(engine.getMediaPlayer().isPlaying());
        assertEquals(moved.getAbsolutePath(), service.getSavePath());
    }

}
