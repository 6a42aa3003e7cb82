/*
 * Stand-in for uCrop (com.yalantis.ucrop; the artifact the app used is not served): the picture to
 * crop. Cropping cuts the overlay's frame out of the loaded picture, turned by the rotation, and
 * writes it to the output Uri given with the picture.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class GestureCropImageView extends TransformImageView {
    private boolean scaleEnabled = true;
    private boolean rotateEnabled = true;
    private float targetAspectRatio;
    private float rotation;
    private OverlayView overlayView;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setOverlayView(OverlayView overlayView) {
        this.overlayView = overlayView;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public void setRotateEnabled(boolean enabled) {
        rotateEnabled = enabled;
    }

    public boolean isRotateEnabled() {
        return rotateEnabled;
    }

    /** 0 takes the ratio of the loaded picture. */
    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
    }

    public float getTargetAspectRatio() {
        if (targetAspectRatio == 0f && bitmap != null) return bitmap.getWidth() / (float) bitmap.getHeight();
        return targetAspectRatio;
    }

    /** This stand-in always keeps the whole picture in view, so there is nothing to move. */
    public void setImageToWrapCropBounds(boolean animate) {
    }

    /** Turns the picture by [deltaAngle] degrees when rotating is enabled. */
    public void postRotate(float deltaAngle) {
        if (!rotateEnabled) return;
        rotation = (rotation + deltaAngle) % 360f;
        setRotation(rotation);
        if (transformImageListener != null) transformImageListener.onRotate(rotation);
    }

    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, BitmapCropCallback callback) {
        if (bitmap == null || imageOutputUri == null) {
            callback.onCropFailure(new IllegalStateException("No picture loaded"));
            return;
        }
        Bitmap source = bitmap;
        if (rotation != 0f) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            source = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        RectF fraction = overlayView != null ? overlayView.getCropFraction() : new RectF(0f, 0f, 1f, 1f);
        int x = Math.round(fraction.left * source.getWidth());
        int y = Math.round(fraction.top * source.getHeight());
        int width = Math.max(1, Math.round(fraction.width() * source.getWidth()));
        int height = Math.max(1, Math.round(fraction.height() * source.getHeight()));
        try (OutputStream out = new FileOutputStream(imageOutputUri.getPath())) {
            Bitmap cropped = Bitmap.createBitmap(source, x, y, Math.min(width, source.getWidth() - x), Math.min(height, source.getHeight() - y));
            cropped.compress(format, quality, out);
            callback.onBitmapCropped(imageOutputUri, x, y, cropped.getWidth(), cropped.getHeight());
        } catch (Exception e) {
            callback.onCropFailure(e);
        }
    }
}
