/*
 * Checks the picture selector's album drop-down and preview strip against a MediaStore seeded with
 * files from the cache directory. open writes the files, registers SeededMediaStore as the media
 * provider and launches SelectorMainFragment in BaseReplaceFragmentActivity. The first test counts
 * albums, picks one, checks which entries get marked, and checks when the list height is capped.
 * The second picks two grid items and checks which strip item has a border. waitFor, from
 * PrivacyFolderTest, polls for work done off the main thread.
 */
package com.garrilix.tool2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.garrilix.tool2.PrivacyFolderTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.tool2.base.module.BaseReplaceFragmentActivity;
import com.luck.picture.libTool.SelectorMainFragment;
import com.luck.picture.libTool.SelectorNumberPreviewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.core.AlbumConfigQueue;
import app.core.AlbumPickerConfig;
import app.core.AlbumPopupWindow;
import app.core.GlideImageEngine;
import app.core.MediaItem;

/** J11: the album drop-down and the preview gallery strip of the picture selector. */
@RunWith(RobolectricTestRunner.class)
public class AlbumDropDownTest {

    /** Seeds MediaStore with one picture per name (folder/file) and opens the selector page. */
    private static SelectorMainFragment open(String... names) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File[] pictures = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            // Each name is a path relative to the cache dir, and its folder is the album. For
            // example, DCIM/beach.jpg lands in the DCIM album.
            pictures[i] = new File(app.getCacheDir(), names[i]);
            pictures[i].getParentFile().mkdirs();
            // Every file gets the same four bytes, so pictures differ only by path.
            Files.write(pictures[i].toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2});
        }
        // pictures is static and is read by the provider registered on the next line.
        SeededMediaStore.pictures = pictures;
        Robolectric.setupContentProvider(SeededMediaStore.class, MediaStore.AUTHORITY);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SelectorMainFragment page = new SelectorMainFragment();
        // This call only records a start on caller. The recorded intent is then built into the
        // host activity, so the fragment gets attached.
        BaseReplaceFragmentActivity.Companion.replaceFragmentByLauncher(page, caller, new Bundle(), null);
        Robolectric.buildActivity(BaseReplaceFragmentActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        return page;
    }

    /**
     * A RecyclerView creates no view holders until it is measured and laid out. This lays it out
     * 1080 px wide with an unspecified height, so every row has a holder before the lookup.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsTheAlbumsAndPickingOneShowsAndMarksIt() throws Exception {
        SelectorMainFragment page = open("DCIM/beach.jpg", "DCIM/party.jpg", "Camera/cat.jpg");
        AlbumPopupWindow window = page.albumWindow;
        // Three entries: the all-pictures entry at index 0, then DCIM and Camera.
        waitFor(() -> window.mediaAlbumAdapter.getItemCount() == 3);
        RecyclerView list = window.getContentView().findViewById(R.id.album_list);
        // A short list wraps its content.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, list.getLayoutParams().height);
        assertEquals(3, page.grid.getAdapter().getItemCount());

        page.titleView.performClick();
        assertTrue(window.isShowing());
        assertEquals("Camera (1)", ((TextView) row(list, 2)).getText().toString());
        row(list, 2).performClick();
        // Entries are read from the adapter's ρ list. Index 0 is the all-pictures entry, and index
        // 2 is the Camera album picked above.
        MediaItem all = window.mediaAlbumAdapter.ρ.get(0);
        MediaItem camera = window.mediaAlbumAdapter.ρ.get(2);
        assertFalse(all.compressed);
        assertTrue(camera.compressed);
        // getAlbumById, given the Camera entry's duration value, returns that same object.
        assertSame(camera, window.getAlbumById(camera.duration));
        assertEquals("Camera", page.titleView.getText().toString());
        assertEquals(1, page.grid.getAdapter().getItemCount());
        waitFor(() -> !window.isShowing());

        // Picking the single Camera picture sets selected on both the all-pictures entry and
        // Camera, but not on DCIM, which holds no picked picture.
        row(page.grid, 0).performClick();
        assertTrue(all.selected);
        assertTrue(camera.selected);
        assertFalse(window.mediaAlbumAdapter.ρ.get(1).selected);

        // Eleven one-picture albums make twelve entries. The list height is then fixed at 60% of
        // the screen height, truncated to int; a 1920 px screen gives 1152.
        String[] many = new String[11];
        for (int i = 0; i < many.length; i++) many[i] = "album" + i + "/p.jpg";
        AlbumPopupWindow big = open(many).albumWindow;
        waitFor(() -> big.mediaAlbumAdapter.getItemCount() == 12);
        int screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        assertEquals((int) (screen * 0.6), ((RecyclerView) big.getContentView().findViewById(R.id.album_list)).getLayoutParams().height);
    }

    @Test
    public void theStripShowsThePickedPictures() throws Exception {
        // This queued config gives the selector GlideImageEngine, and the strip's ivImage then
        // gets a drawable. The finally block resets the queue so later tests see none of it.
        AlbumPickerConfig config = new AlbumPickerConfig();
        config.setImageEngine(GlideImageEngine.getInstance());
        AlbumConfigQueue.Companion.getInstance().getQueue().add(config);
        try {
            SelectorMainFragment page = open("DCIM/beach.jpg", "DCIM/party.jpg", "DCIM/cat.jpg");
            waitFor(() -> page.grid.getAdapter().getItemCount() == 3);
            row(page.grid, 0).performClick();
            row(page.grid, 2).performClick();
            ((ViewGroup) page.titleView.getParent()).getChildAt(2).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // The preview takes the selector's place in the same container, so it is found by the
            // selector's id.
            SelectorNumberPreviewFragment preview = (SelectorNumberPreviewFragment)
                    page.getParentFragmentManager().findFragmentById(page.getId());
            RecyclerView strip = preview.rvGallery;
            assertEquals(2, strip.getAdapter().getItemCount());
            View first = row(strip, 0);
            // Only the current picture has a visible border, and clicking the second item moves
            // the border to it.
            assertEquals(View.VISIBLE, first.findViewById(R.id.viewBorder).getVisibility());
            assertEquals(View.INVISIBLE, row(strip, 1).findViewById(R.id.viewBorder).getVisibility());
            assertNotNull(((ImageView) first.findViewById(R.id.ivImage)).getDrawable());

            row(strip, 1).performClick();
            assertEquals(View.INVISIBLE, row(strip, 0).findViewById(R.id.viewBorder).getVisibility());
            assertEquals(View.VISIBLE, row(strip, 1).findViewById(R.id.viewBorder).getVisibility());
        } finally {
            AlbumConfigQueue.Companion.getInstance().resetState();
        }
    }
}
