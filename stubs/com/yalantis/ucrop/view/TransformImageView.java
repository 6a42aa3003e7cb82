/*
 * Stand-in for uCrop (com.yalantis.ucrop; the artifact the app used is not served): an image view
 * that loads its picture from a file Uri and tells a listener how loading went.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import androidx.appcompat.widget.AppCompatImageView;

public class TransformImageView extends AppCompatImageView {

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    protected TransformImageListener transformImageListener;
    protected Bitmap bitmap;
    protected Uri imageInputUri;
    protected Uri imageOutputUri;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        transformImageListener = listener;
    }

    /** Loads the picture at [imageUri] (a file Uri); the crop will be written to [outputUri]. */
    public void setImageUri(Uri imageUri, Uri outputUri) throws Exception {
        imageInputUri = imageUri;
        imageOutputUri = outputUri;
        Bitmap decoded;
        try (InputStream in = new FileInputStream(imageUri.getPath())) {
            decoded = BitmapFactory.decodeStream(in);
            if (decoded == null) throw new IOException("Cannot decode " + imageUri);
        } catch (IOException e) {
            if (transformImageListener != null) transformImageListener.onLoadFailure(e);
            return;
        }
        bitmap = decoded;
        setImageBitmap(decoded);
        if (transformImageListener != null) transformImageListener.onLoadComplete();
    }
}
