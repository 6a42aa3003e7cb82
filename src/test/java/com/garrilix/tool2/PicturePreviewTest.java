/*
 * Robolectric tests for the two preview paths. The first passes three picture entries straight to
 * the image preview helper, builds the hosting activity from the queued Intent, and checks the
 * pager's page count, the 1-based counter text and that the back control closes it. The second
 * seeds a single video into the fake MediaStore, selects it in the photo picker grid, presses
 * preview and checks that the started preview activity plays the clip by its content URI.
 */
package com.garrilix.tool2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.garrilix.tool2.base.module.privacy_player.ui.ToolBasicActivity;
import com.garrilix.tool2.base.module.privacy_player.ui.ToolImagePreviewFragment;
import com.luck.picture.lib.entity.LocalMedia;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.lib_photo_select.ui.ToolLibPhotoSelectActivity;
import com.garrilix.tool2.base.module.privacy_player.ui.ToolPhotoSelectFragment;
import com.luck.picture.lib.basic.PicturePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.List;

/** J5: the selected pictures open full screen, one page each, with an "i/n" counter; J6: a selected video plays full screen. */
@RunWith(RobolectricTestRunner.class)
public class PicturePreviewTest {

    @Test
    public void pagesThroughTheSelectionAndBackCloses() {
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        List<LocalMedia> selected = new ArrayList<>();
        for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg"}) {
            LocalMedia media = new LocalMedia();
            // The files are never written; only the paths and the image MIME type are set.
            media.setPath(picker.getCacheDir() + "/" + name);
            media.setMimeType("image/jpeg");
            selected.add(media);
        }
        ToolImagePreviewFragment.Companion.preview(picker, 0, selected);
        Intent started = shadowOf(picker).getNextStartedActivity();

        ToolBasicActivity host = Robolectric.buildActivity(ToolBasicActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pager = host.findViewById(R.id.viewPager);
        TextView counter = host.findViewById(R.id.tvPageIndex);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals("1/3", counter.getText().toString());

        // Passing false turns off smooth scrolling, so the page switch happens at once; after
        // idling, position 2 shows as "3/3".
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", counter.getText().toString());

        ((android.view.ViewGroup) counter.getParent()).getChildAt(0).performClick();
        // The click above hits the first child of the counter's parent view; the host is then
        // expected to be finishing.
        assertTrue(host.isFinishing());
    }

    @Test
    public void previewsTheSelectedVideoPlayingFullScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File clip = new File(app.getCacheDir(), "DCIM/clip.mp4");
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        SeededMediaStore.videos = new File[] {clip};
        Robolectric.setupContentProvider(SeededMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The trailing argument is 1 here, where the picture test in PrivacyFolderTest passes 0;
        // the store here holds only the video.
        ToolLibPhotoSelectActivity.Companion.replaceFragmentByLauncher(new ToolPhotoSelectFragment(), home, new Bundle(), null, 1);
        Activity picker = Robolectric.buildActivity(ToolLibPhotoSelectActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        // Polls for up to 250 rounds of idling plus a 20 ms sleep, about 5 s in all, until the
        // grid shows an item; nothing is asserted after the loop, so a timeout surfaces as a null
        // view holder below.
        for (int i = 0; i < 250 && grid.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A manual measure and layout at 1080×1920 makes the RecyclerView bind view holders, so
        // position 0 can be clicked.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        picker.findViewById(R.id.btnPreview).performClick();

        Intent started = shadowOf(picker).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), started.getComponent().getClassName());
        PicturePreviewActivity preview = Robolectric.buildActivity(PicturePreviewActivity.class, started).setup().get();
        VideoView video = preview.getVideoView();
        assertTrue(video.isPlaying());
        assertEquals("content://media/external/file/" + (SeededMediaStore.pictures.length + 1), shadowOf(video).getVideoPath());
    }
}
