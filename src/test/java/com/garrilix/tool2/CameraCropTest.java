/*
 * Covers the camera page and the crop page, each hosted in BaseReplaceFragmentActivity. The first
 * test hands a 40x30 JPEG straight to every CameraView listener and follows the crop intent the
 * camera starts. It saves the crop, reads the saved path from ImageCropEvent, and returns the
 * crop's result so the camera closes. The other tests send a seeded MediaStore picture through the
 * album button, run CameraResultTask on a content URI with no row, and open the crop page on a
 * missing file. Robolectric only records starts, so each intent is built into its activity by
 * hand.
 */
package com.garrilix.tool2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.garrilix.tool2.base.module.BaseReplaceFragmentActivity;
import com.garrilix.tool2.base.module.camera.fragment.ToolCameraFragment;
import com.garrilix.tool2.databinding.CustomFragmentToolCameraPageBinding;
import com.garrilix.tool2.databinding.CustomFragmentToolImageCropBinding;
import com.garrilix.tool2.base.module.camera.fragment.ToolImageCropFragment;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Flash;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.entity.LocalMedia;
import org.robolectric.shadows.ShadowActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.CameraResultTask;
import app.core.EventBusHelper;
import app.core.ImageCropEvent;

/** J1 take a photo, then J3 crop it: the crop's result closes the camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraCropTest {
    /**
     * Set by onCrop while the test is registered, and null until a crop is saved.
     */
    private String cropped;

    @Subscribe
    public void onCrop(ImageCropEvent event) {
        cropped = event.getValue();
    }

    /**
     * Up to 250 rounds of idling the main looper and sleeping 20 ms, about five seconds, then
     * asserts the condition, so a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** What the camera hands its listeners: a 40x30 JPEG. */
    private static PictureResult photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // PictureResult is built through reflection from a Stub that carries only the JPEG bytes.
        // Its other fields keep their defaults.
        PictureResult.Stub stub = ReflectionHelpers.callConstructor(PictureResult.Stub.class);
        stub.data = jpeg.toByteArray();
        return ReflectionHelpers.callConstructor(PictureResult.class, ReflectionHelpers.ClassParameter.from(PictureResult.Stub.class, stub));
    }

    @Test
    public void aPhotoGoesToTheCropPageAndTheSavedCropClosesTheCamera() throws Exception {
        // prepare is called before the host is built, and the host then holds the camera fragment
        // in R.id.content.
        BaseReplaceFragmentActivity.Companion.prepare(new ToolCameraFragment());
        ActivityController<BaseReplaceFragmentActivity> cameraHost = Robolectric.buildActivity(BaseReplaceFragmentActivity.class).setup();
        ToolCameraFragment camera = (ToolCameraFragment) cameraHost.get().getSupportFragmentManager().findFragmentById(R.id.content);
        CustomFragmentToolCameraPageBinding page = camera.mDatabind;

        page.flashButton.performClick();
        assertEquals(Flash.TORCH, page.cameraView.getFlash());
        page.captureButton.performClick(); // asks the camera for a snapshot

        PictureResult result = photo();
        // mListeners is read by reflection, and each listener gets the picture directly, because
        // the camera never opens here.
        for (CameraListener listener : (List<CameraListener>) ReflectionHelpers.getField(page.cameraView, "mListeners")) {
            listener.onPictureTaken(result);
        }
        // the camera first asked for its permission (not granted here, so it never opened)
        assertEquals(android.Manifest.permission.CAMERA, shadowOf(cameraHost.get()).getNextStartedActivityForResult()
                .intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        // The permission request was taken off the queue above. The next start for result is the
        // crop page, which is requested only after the photo is written, so the test waits for it.
        waitFor(() -> shadowOf(cameraHost.get()).peekNextStartedActivityForResult() != null);
        Intent cropIntent = shadowOf(cameraHost.get()).getNextStartedActivityForResult().intent;
        String photoPath = cropIntent.getStringExtra("image_path");
        assertNotNull(BitmapFactory.decodeFile(photoPath));

        // The test subscribes only around the crop and unregisters before its asserts.
        EventBusHelper.getDefault().register(this);
        ActivityController<BaseReplaceFragmentActivity> cropHost = Robolectric.buildActivity(BaseReplaceFragmentActivity.class, cropIntent).setup();
        ToolImageCropFragment crop = (ToolImageCropFragment) cropHost.get().getSupportFragmentManager().findFragmentById(R.id.content);
        CustomFragmentToolImageCropBinding cropPage = crop.mDatabind;
        shadowOf(Looper.getMainLooper()).idle();
        cropPage.doneButton.performClick();
        // 150 ms of main-looper time let the save and its event finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        EventBusHelper.getDefault().unregister(this);

        Bitmap saved = BitmapFactory.decodeFile(cropped);
        // Confirming with no changes saves the whole picture at the photo's 40x30 size.
        assertEquals(40, saved.getWidth());
        assertEquals(30, saved.getHeight());
        assertTrue(cropHost.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cropHost.get()).getResultCode());

        // The crop's RESULT_OK is delivered to the camera by hand, and the camera then finishes.
        shadowOf(cameraHost.get()).receiveResult(cropIntent, Activity.RESULT_OK, null);
        assertTrue(cameraHost.get().isFinishing());
    }

    @Test
    public void anAlbumPictureIsCompressedAndOpenedForCropping() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // An 80x60 JPEG in the cache dir's DCIM folder, and the only file the seeded store serves.
        java.io.File picture = new java.io.File(app.getCacheDir(), "DCIM/cat.jpg");
        picture.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        SeededMediaStore.pictures = new java.io.File[] {picture};
        Robolectric.setupContentProvider(SeededMediaStore.class, android.provider.MediaStore.AUTHORITY);
        // Read permission is granted so the gallery can query the store.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);

        BaseReplaceFragmentActivity.Companion.prepare(new ToolCameraFragment());
        ActivityController<BaseReplaceFragmentActivity> cameraHost = Robolectric.buildActivity(BaseReplaceFragmentActivity.class).setup();
        ToolCameraFragment camera = (ToolCameraFragment) cameraHost.get().getSupportFragmentManager().findFragmentById(R.id.content);
        camera.mDatabind.permissionText.performClick(); // the album

        Intent galleryIntent;
        // The camera page can start other activities first, so intents are taken until the
        // gallery's appears.
        do {
            galleryIntent = shadowOf(cameraHost.get()).getNextStartedActivity();
        } while (!PictureSelectorSupporterActivity.class.getName().equals(galleryIntent.getComponent().getClassName()));
        PictureSelectorSupporterActivity gallery = Robolectric.buildActivity(PictureSelectorSupporterActivity.class, galleryIntent).setup().get();
        waitFor(() -> gallery.getGrid().getAdapter().getItemCount() == 1);
        // The grid is measured and laid out by hand, so position 0 has a view holder to click.
        gallery.getGrid().measure(0, 0);
        gallery.getGrid().layout(0, 0, 1080, 1920);
        gallery.getGrid().findViewHolderForAdapterPosition(0).itemView.performClick();
        // The confirm button is found on the window's decor view by its gallery_ok tag.
        gallery.getWindow().getDecorView().findViewWithTag("gallery_ok").performClick();

        // Starts without an image_path, such as permission requests, are removed while polling.
        // The loop ends when the next start for result is the crop intent.
        waitFor(() -> {
            Intent next = shadowOf(cameraHost.get()).peekNextStartedActivityForResult() == null ? null
                    : shadowOf(cameraHost.get()).peekNextStartedActivityForResult().intent;
            if (next != null && next.getStringExtra("image_path") == null) shadowOf(cameraHost.get()).getNextStartedActivityForResult();
            return next != null && next.getStringExtra("image_path") != null;
        });
        String cropPath = shadowOf(cameraHost.get()).getNextStartedActivityForResult().intent.getStringExtra("image_path");
        // The crop gets a new file in the host's cache dir, and the image still decodes 80 px
        // wide.
        assertTrue(cropPath.startsWith(cameraHost.get().getCacheDir().getAbsolutePath()));
        Bitmap compressed = BitmapFactory.decodeFile(cropPath);
        assertEquals(80, compressed.getWidth());
    }

    @Test
    public void anAlbumPictureWithNoFilePathIsNotCompressed() {
        // An empty store and a content URI with no row: CameraResultTask requests no crop with an
        // image_path, and the camera stays open.
        SeededMediaStore.pictures = new java.io.File[0];
        Robolectric.setupContentProvider(SeededMediaStore.class, android.provider.MediaStore.AUTHORITY);
        BaseReplaceFragmentActivity.Companion.prepare(new ToolCameraFragment());
        ActivityController<BaseReplaceFragmentActivity> cameraHost = Robolectric.buildActivity(BaseReplaceFragmentActivity.class).setup();
        ToolCameraFragment camera = (ToolCameraFragment) cameraHost.get().getSupportFragmentManager().findFragmentById(R.id.content);
        LocalMedia media = new LocalMedia();
        media.setPath("content://media/external/images/media/7"); // the store holds no row for it
        media.setMimeType("image/jpeg");

        // The task runs on the test thread, and 500 ms of main-looper time then lets anything it
        // posted run.
        new CameraResultTask(media, camera).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Every recorded start for result is taken off the queue, and none of them may carry an
        // image_path.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(cameraHost.get()).getNextStartedActivityForResult()) != null; ) {
            assertNull(started.intent.getStringExtra("image_path"));
        }
        assertTrue(!cameraHost.get().isFinishing());
    }

    @Test
    public void aPictureThatCannotBeReadIsToldAndNotCropped() {
        // The crop page is opened on a path with no file behind it.
        Intent intent = new Intent().putExtra("image_path", "/nonexistent/photo.jpg");
        BaseReplaceFragmentActivity.Companion.prepare(new ToolImageCropFragment());
        ActivityController<BaseReplaceFragmentActivity> cropHost = Robolectric.buildActivity(BaseReplaceFragmentActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast uses a custom view, so its picture-load-failed text is found by searching that
        // view.
        android.view.View toast = org.robolectric.shadows.ShadowToast.getLatestToast().getView();
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        toast.findViewsWithText(found, "图片加载失败", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        // A picture that cannot be read leaves the crop page open instead of returning a result.
        assertTrue(!cropHost.get().isFinishing());
    }
}
