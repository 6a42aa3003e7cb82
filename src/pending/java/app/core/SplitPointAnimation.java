/*
 * Animates a point whose x and y come from two separate float animations. setProgress moves both
 * to the same progress, caches their values and notifies listeners. getPoint then builds the
 * result, letting an optional per-axis builder replace that axis's cached value. The superclass
 * receives no keyframes of its own.
 */
package app.core;

import android.graphics.PointF;

import androidx.annotation.Nullable;

import java.util.Collections;

public final class SplitPointAnimation extends KeyframeAnimation<PointF> {

    public final KeyframeAnimation<Float> xAnimation;
    public final KeyframeAnimation<Float> yAnimation;
    public final PointF currentPoint = new PointF();
    /**
     * The same instance is returned by every getPoint call, so callers must copy it to keep a
     * value.
     */
    public final PointF resultPoint = new PointF();
    public @Nullable
    ValueBuilder<Float> xValueBuilder;
    public @Nullable
    ValueBuilder<Float> yValueBuilder;

    public SplitPointAnimation(AnimatableValue<Float> animatableXDimension, AnimatableValue<Float> animatableYDimension) {
        super(Collections.<Keyframe<PointF>>emptyList());
        xAnimation = animatableXDimension;
        yAnimation = animatableYDimension;
        // Primes currentPoint from the inherited progress, so getValue has coordinates before any
        // outside setProgress call.
        setProgress(progress);
    }

    @Override
    public final PointF getValue() {
        return getPoint(0);
    }

    @Override
    public final void setProgress(float progress) {
        xAnimation.setProgress(progress);
        yAnimation.setProgress(progress);
        currentPoint.set(xAnimation.getValue(), yAnimation.getValue());
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }

    /**
     * An axis uses its builder only when the builder is set and the axis has a current keyframe. A
     * null end frame falls back to the start frame, and relativeX is passed twice along with that
     * axis's own progress.
     */
    public final PointF getPoint(float relativeX) {
        Float xAnimX = null;
        if (xValueBuilder != null) {
            @Nullable Keyframe<Float> xKeyframe = xAnimation.getCurrentKeyframe();
            if (xKeyframe != null) {
                float xProgress = xAnimation.getProgress();
                float endX = xKeyframe.endFrame == null ? xKeyframe.startFrame : xKeyframe.endFrame;
                xAnimX = xValueBuilder.obtain(xKeyframe.startFrame,
                        endX, xKeyframe.startValue, xKeyframe.endValue, relativeX, relativeX, xProgress);
            }
        }

        @Nullable Float yAnimX = null;
        if (yValueBuilder != null) {
            final Keyframe<Float> yKeyframe = yAnimation.getCurrentKeyframe();
            if (yKeyframe != null) {
                float yProgress = yAnimation.getProgress();
                float endY = yKeyframe.endFrame == null ? yKeyframe.startFrame : yKeyframe.endFrame;
                yAnimX = yValueBuilder.obtain(yKeyframe.startFrame,
                        endY, yKeyframe.startValue, yKeyframe.endValue, relativeX, relativeX, yProgress);
            }
        }

        // Fallback is per axis, so x can come from a builder while y keeps its cached value.
        if (xAnimX == null) {
            resultPoint.set(currentPoint.x, 0);
        } else {
            resultPoint.set(xAnimX, 0);
        }

        if (yAnimX == null) {
            resultPoint.set(resultPoint.x, currentPoint.y);
        } else {
            resultPoint.set(resultPoint.x, yAnimX);
        }
        return resultPoint;
    }

    @Override
    public final PointF getValue(Keyframe<PointF> keyframe, float keyframeProgress) {
        return getPoint(keyframeProgress);
    }
}
