/*
 * Routes image loading for a picture-selection library through Glide, and adds two static helpers
 * that measure a TextView's text. Each engine method first asks ActivityCompatHelper whether the
 * context can still take a request and returns silently if it cannot. Otherwise it builds a Glide
 * request sized for its use: small rounded album covers, square grid thumbnails, bounded or
 * natural-size images, or pausing and resuming all requests. getInstance lazily builds one shared
 * engine, which is separate from the PRIMARY and SECONDARY instances made in the static block.
 */
package app.core;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GlideImageEngine implements ImageEngine {
    /**
     * Shared engine created on the first getInstance call; null until then.
     */
    public static GlideImageEngine instance;
    public static final GlideImageEngine PRIMARY;
    public static final GlideImageEngine SECONDARY;

    /**
     * Decodes a bitmap with an override of 180x180, and sizeMultiplier 0.5 halves that to about
     * 90x90, before center-cropping and rounding the corners by 8 px; an invalid context leaves
     * imageView untouched.
     */
    @Override
    public final void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).asBitmap().load(url).override(180, 180)).sizeMultiplier(0.5f)).transform(new CenterCrop(), new RoundedCorners(8))).into(imageView);
    }

    /**
     * Grid thumbnails are loaded at 200x200 and center-cropped, so each cell is filled without
     * distortion.
     */
    @Override
    public final void loadGridImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(url).override(200, 200)).centerCrop()).into(imageView);
    }

    /**
     * Caps the decoded size at maxWidth by maxHeight and applies no crop or transform.
     */
    @Override
    public final void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        ((RequestBuilder) Glide.with(context).load(url).override(maxWidth, maxHeight)).into(imageView);
    }

    /**
     * No override here, so Glide sizes the load from the target view itself.
     */
    @Override
    public final void loadImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Pauses every Glide request bound to this context's lifecycle until resumeRequests is called
     * with a valid context.
     */
    @Override
    public final void pauseRequests(Context context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context).pauseRequests();
    }

    @Override
    public final void resumeRequests(Context context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context).resumeRequests();
    }

    public GlideImageEngine() {
    }

    /**
     * Returns the width of the widest line, capped by the view width minus the given paddings and
     * margins. For example, for "ab\ncdef" with lines measured at 20 and 40 px in a 100 px view
     * with 10 px of total insets, the result is min(40, 90) = 40.
     */
    public static float measureTextWidth(TextView textView, int paddingLeft, int paddingRight, int marginLeft, int marginRight) {
        if (textView == null) {
            return 0.0f;
        }
        String text = textView.getText().toString();
        float textWidth = 0.0f;
        if (text.contains("\n")) {
            String[] splits = text.split("\n");
            List<Float> list = new ArrayList(splits.length);
            for (String str : splits) {
                list.add(Float.valueOf(textView.getPaint().measureText(str)));
            }
            textWidth = Collections.max(list);
        } else {
            textWidth = textView.getPaint().measureText(text);
        }
        // This bound is zero before layout, or negative when the insets exceed the view width, and
        // it is then returned instead of the text width.
        float mixTextWidth = textView.getWidth() - paddingLeft - paddingRight - marginLeft - marginRight;
        return textWidth > mixTextWidth ? mixTextWidth : textWidth;
    }

    /**
     * Returns every line at the font's full top-to-bottom extent, capped by the view height minus
     * the insets. For example, a 20 px span times 3 lines gives 60, which is returned as is when
     * at least 60 px of room remains.
     */
    public static float measureTextHeight(TextView textView, int paddingTop, int paddingBottom, int marginTop, int marginBottom) {
        if (textView == null) {
            return 0.0f;
        }
        Paint.FontMetrics fontMetrics = textView.getPaint().getFontMetrics();
        float abs = Math.abs(fontMetrics.bottom - fontMetrics.top) * textView.getLineCount();
        float mixTextHeight = textView.getHeight() - paddingTop - paddingBottom - marginTop - marginBottom;
        return abs > mixTextHeight ? mixTextHeight : abs;
    }

    /**
     * Double-checked locking: the outer check avoids locking once the engine exists, and the inner
     * check stops two threads that both saw null from each creating one.
     */
    public static GlideImageEngine getInstance() {
        if (instance == null) {
            synchronized (GlideImageEngine.class) {
                if (instance == null) {
                    instance = new GlideImageEngine();
                }
            }
        }
        return instance;
    }

    static {
        // Two distinct engines are built eagerly at class load; they behave alike because the
        // class has no instance fields.
        GlideImageEngine glideImageEngine = new GlideImageEngine();
        PRIMARY = glideImageEngine;
        glideImageEngine = new GlideImageEngine();
        SECONDARY = glideImageEngine;
    }
}
