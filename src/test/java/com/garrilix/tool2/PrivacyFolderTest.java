/*
 * Robolectric tests for the privacy folders: two on-disk directories from
 * PrivacyFolderHelper.privacyFolder, with 0 used for pictures and 1 for videos in these tests.
 * Each test seeds files on disk and, where a gallery is involved, in SeededMediaStore. It then
 * launches a screen through its companion start helper or the picker launcher, builds that screen
 * from the queued Intent and drives it by clicking bound views. Listing, select-all, deleting
 * after the confirmation dialog, the empty state, and where the add and back buttons lead are
 * checked for both the first and the second (privacyFolder2) screens.
 */
package com.garrilix.tool2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.drake.statelayout.StateLayout;
import com.garrilix.lib_photo_select.ui.ToolLibPhotoSelectActivity;
import com.garrilix.tool2.base.module.privacy_player.privacyFolder.PrivacyFolderHelper;
import com.garrilix.tool2.base.module.privacy_player.privacyFolder.picture.PicturePrivacyFolderActivity;
import com.garrilix.tool2.base.module.privacy_player.privacyFolder.video.Tool2VideoPreviewActivity;
import com.garrilix.tool2.base.module.privacy_player.privacyFolder.video.VideoPrivacyFolderActivity;
import com.garrilix.tool2.base.module.privacy_player.ui.ToolPhotoSelectFragment;
import com.garrilix.tool2.databinding.Tool2ActivityPicturePrivacyFolder2BindingImpl;
import com.garrilix.tool2.databinding.Tool2ActivityPicturePrivacyFolderBindingImpl;
import com.garrilix.tool2.databinding.Tool2ActivityVideoPrivacyFolderBindingImpl;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** J4 hide pictures from the gallery, J7 the hidden pictures, J8 the hidden videos, J10 the second folder screens. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyFolderTest {

    /**
     * Polls the condition up to 250 times, idling the main looper and sleeping 20 ms each round,
     * so it waits about 5 s at most. The final assert checks the condition once more and fails the
     * test on a timeout. Used where a screen's state is only expected to change some time after
     * setup or a click.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Creates any missing parent directories and writes the same five-byte body, replacing any
     * earlier content; the .mp4 files get these bytes too. Returns the file, so calls can be
     * nested inside array initializers.
     */
    private static File write(File file) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        return file;
    }

    @Test
    public void picksPicturesFromTheGalleryIntoThePrivacyFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The two pictures get ids 1 and 2 in the fake store.
        SeededMediaStore.pictures = new File[] {write(new File(app.getCacheDir(), "DCIM/beach.jpg")), write(new File(app.getCacheDir(), "DCIM/party.jpg"))};
        Robolectric.setupContentProvider(SeededMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle args = new Bundle();
        // Passed as false here. The folder screen's add button launches the picker with true,
        // whereas this picker, after confirming, starts the folder screen itself.
        args.putBoolean("is_select_back", false);
        ToolLibPhotoSelectActivity.Companion.replaceFragmentByLauncher(new ToolPhotoSelectFragment(), home, args, null, 0);
        Activity picker = Robolectric.buildActivity(ToolLibPhotoSelectActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);

        TextView confirm = picker.findViewById(R.id.btnConfirm);
        // Nothing is selected yet, so confirm starts disabled; after two taps its label carries
        // the count 2.
        assertFalse(confirm.isEnabled());
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("已选择(2)", confirm.getText().toString());

        confirm.performClick();
        // The files are checked only once the picker is finishing; both must then be in folder 0
        // under their original names.
        waitFor(picker::isFinishing);
        File folder = PrivacyFolderHelper.privacyFolder(app, 0);
        assertTrue(new File(folder, "beach.jpg").isFile());
        assertTrue(new File(folder, "party.jpg").isFile());
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(PicturePrivacyFolderActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void selectsAllHiddenPicturesAndDeletesThemAfterTheHint() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File folder = PrivacyFolderHelper.privacyFolder(app, 0);
        write(new File(folder, "a.jpg"));
        write(new File(folder, "b.jpg"));
        // Started with the application as its context, so the queued Intent is read from the
        // application's shadow.
        PicturePrivacyFolderActivity.Companion.start(app);
        PicturePrivacyFolderActivity screen = Robolectric.buildActivity(PicturePrivacyFolderActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Tool2ActivityPicturePrivacyFolderBindingImpl binding = (Tool2ActivityPicturePrivacyFolderBindingImpl) screen.getMDatabind();
        // Asserted without waiting, unlike the video screens, whose lists are polled until they
        // fill.
        assertEquals(2, screen.getAdapter().getItemCount());

        binding.tvConfirm.performClick(); // edit
        binding.layoutSelectAll.performClick();
        assertEquals(2, screen.getAdapter().selectedPaths.size());
        binding.mboundView3.performClick(); // delete
        // Idles so the confirmation dialog is shown before it is looked up; the delete happens
        // only after the dialog's tvDelete button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();

        // Checked at once with no wait: the disk, the adapter and the state layout's EMPTY status
        // must all agree.
        assertEquals(0, folder.listFiles().length);
        assertEquals(0, screen.getAdapter().getItemCount());
        assertEquals(StateLayout.EMPTY, binding.stateLayout.getStatus());

        binding.ivBack.performClick(); // add: the picker, which comes back here
        // Unlike the first test's plain start, this picker is started for a result, with
        // is_select_back true and media_type 0 for pictures.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ToolLibPhotoSelectActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra("is_select_back", false));
        assertEquals(0, picker.getIntExtra("media_type", -1));
    }

    @Test
    public void listsHiddenVideosAndPlaysOneOnTap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = write(new File(PrivacyFolderHelper.privacyFolder(app, 1), "clip.mp4"));
        VideoPrivacyFolderActivity.Companion.start(app);
        VideoPrivacyFolderActivity screen = Robolectric.buildActivity(VideoPrivacyFolderActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Tool2ActivityVideoPrivacyFolderBindingImpl binding = (Tool2ActivityVideoPrivacyFolderBindingImpl) screen.getMDatabind();
        waitFor(() -> screen.getAdapter().getItemCount() == 1);
        assertEquals(StateLayout.CONTENT, binding.stateLayout.getStatus());

        binding.rlv.measure(0, 0);
        binding.rlv.layout(0, 0, 1080, 1920);
        binding.rlv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Tool2VideoPreviewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), play.getStringExtra(Tool2VideoPreviewActivity.EXTRA_PATH));

        // On this screen ivBack closes it, whereas on the first picture screen it opens the
        // picker.
        binding.ivBack.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theSecondFolderScreenAddsFromTheGalleryAndDeletesInEditMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File folder = PrivacyFolderHelper.privacyFolder(app, 0);
        write(new File(folder, "old.jpg"));
        SeededMediaStore.pictures = new File[] {write(new File(app.getCacheDir(), "DCIM/new.jpg"))};
        Robolectric.setupContentProvider(SeededMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        // Fully qualified because these second screens share simple names with the first ones
        // imported above.
        com.garrilix.tool2.base.module.privacyFolder2.picture.PicturePrivacyFolderActivity.Companion.start(app);
        com.garrilix.tool2.base.module.privacyFolder2.picture.PicturePrivacyFolderActivity screen = Robolectric.buildActivity(
                com.garrilix.tool2.base.module.privacyFolder2.picture.PicturePrivacyFolderActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Tool2ActivityPicturePrivacyFolder2BindingImpl binding = (Tool2ActivityPicturePrivacyFolder2BindingImpl) screen.getMDatabind();
        assertEquals(1, screen.getAdapter().getItemCount());

        binding.tvConfirm.performClick(); // edit
        binding.ivFinish.performClick(); // back leaves edit mode first
        assertFalse(screen.getAdapter().editMode);
        assertFalse(screen.isFinishing());

        binding.layoutBack.performClick(); // add: permissions are granted, so the gallery opens
        com.luck.picture.lib.basic.PictureSelectorSupporterActivity gallery = Robolectric.buildActivity(
                com.luck.picture.lib.basic.PictureSelectorSupporterActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // The gallery reads the fake store, which holds only new.jpg, so exactly one row is
        // expected.
        waitFor(() -> gallery.getGrid().getAdapter().getItemCount() == 1);
        gallery.getGrid().measure(0, 0);
        gallery.getGrid().layout(0, 0, 1080, 1920);
        gallery.getGrid().findViewHolderForAdapterPosition(0).itemView.performClick();
        // The gallery's OK control is found by its view tag on the decor view.
        gallery.getWindow().getDecorView().findViewWithTag("gallery_ok").performClick();
        // Checked right after the click: new.jpg must be in folder 0, and the list must show both
        // the old and the new file.
        assertTrue(new File(folder, "new.jpg").isFile());
        assertEquals(2, screen.getAdapter().getItemCount());

        binding.tvConfirm.performClick();
        binding.layoutMore.performClick(); // tick all
        binding.mboundView3.performClick(); // delete
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        // Both old.jpg and new.jpg must be gone from the folder.
        assertEquals(0, folder.listFiles().length);
        assertEquals(StateLayout.EMPTY, binding.stateLayout.getStatus());

        // ivFinish now finishes the screen rather than only leaving edit mode, as it did on its
        // first press.
        binding.ivFinish.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theSecondVideoFolderScreenTicksAllAndDeletesInEditMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File folder = PrivacyFolderHelper.privacyFolder(app, 1);
        write(new File(folder, "a.mp4"));
        write(new File(folder, "b.mp4"));
        com.garrilix.tool2.base.module.privacyFolder2.video.VideoPrivacyFolderActivity.Companion.start(app);
        com.garrilix.tool2.base.module.privacyFolder2.video.VideoPrivacyFolderActivity screen = Robolectric.buildActivity(
                com.garrilix.tool2.base.module.privacyFolder2.video.VideoPrivacyFolderActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The second video screen is read through the picture screen's binding class, so both use
        // the same bound layout.
        Tool2ActivityPicturePrivacyFolder2BindingImpl binding = (Tool2ActivityPicturePrivacyFolder2BindingImpl) screen.getMDatabind();
        waitFor(() -> screen.getAdapter().getItemCount() == 2);
        assertEquals(StateLayout.CONTENT, binding.stateLayout.getStatus());

        binding.tvConfirm.performClick(); // edit
        binding.layoutMore.performClick(); // tick all
        assertEquals(2, screen.getAdapter().selectedPaths.size());
        binding.mboundView3.performClick(); // delete
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        // Here the delete is awaited: the adapter is polled until it is empty before the folder is
        // checked.
        waitFor(() -> screen.getAdapter().getItemCount() == 0);
        assertEquals(0, folder.listFiles().length);
        assertEquals(StateLayout.EMPTY, binding.stateLayout.getStatus());
        // With no files left, the edit toggle is disabled.
        assertFalse(binding.tvConfirm.isEnabled());

        binding.layoutBack.performClick(); // add: the video picker, which comes back here
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The video screen passes 1 where the picture screens pass 0.
        assertEquals(1, picker.getIntExtra("media_type", -1));
        binding.ivFinish.performClick();
        assertTrue(screen.isFinishing());
    }
}
