/*
 * Stand-in for uCrop (com.yalantis.ucrop; the artifact the app used is not served): the crop frame
 * drawn over the picture. The frame is a part of the picture, as fractions of its width and height;
 * by default the whole picture.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class OverlayView extends View {
    public static final int FREESTYLE_CROP_MODE_DISABLE = 0;
    public static final int FREESTYLE_CROP_MODE_ENABLE = 1;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cropFraction = new RectF(0f, 0f, 1f, 1f);
    private int freestyleCropMode = FREESTYLE_CROP_MODE_DISABLE;
    private boolean showCropGrid = true;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4f);
        framePaint.setColor(Color.WHITE);
    }

    public int getFreestyleCropMode() {
        return freestyleCropMode;
    }

    /**
     * The mode is only stored in this stub and has no touch handling, so the frame cannot be
     * dragged or resized, unlike uCrop, where an enabled freestyle mode lets the user reshape the
     * frame.
     */
    public void setFreestyleCropMode(int mode) {
        freestyleCropMode = mode;
    }

    public void setShowCropGrid(boolean show) {
        showCropGrid = show;
        invalidate();
    }

    /** The frame, as fractions (0..1) of the picture. */
    public RectF getCropFraction() {
        return new RectF(cropFraction);
    }

    public void setCropFraction(RectF fraction) {
        cropFraction.set(fraction);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft() + cropFraction.left * w;
        float top = getPaddingTop() + cropFraction.top * h;
        float right = getPaddingLeft() + cropFraction.right * w;
        float bottom = getPaddingTop() + cropFraction.bottom * h;
        // Only the frame outline and its grid are drawn in this stub; uCrop also dims the part of
        // the picture outside the frame.
        canvas.drawRect(left, top, right, bottom, framePaint);
        if (showCropGrid) {
            for (int i = 1; i < 3; i++) {
                float x = left + (right - left) * i / 3f;
                float y = top + (bottom - top) * i / 3f;
                canvas.drawLine(x, top, x, bottom, framePaint);
                canvas.drawLine(left, y, right, y, framePaint);
            }
        }
    }
}
