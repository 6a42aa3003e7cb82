/*
 * Combines two animatable float values, one per axis, into a single animatable value.
 * createAnimation builds a SplitDimensionPathKeyframeAnimation from each axis's own animation, and
 * the value counts as static only when both axes are static.
 */
package app.core;

import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.SplitDimensionPathKeyframeAnimation;

import java.util.List;

public final class AnimatableSplitDimensionValue implements AnimatableValue {
    public final AnimatableFloatValue xValue;
    public final AnimatableFloatValue yValue;

    public AnimatableSplitDimensionValue(AnimatableFloatValue x, AnimatableFloatValue y) {
        xValue = x;
        yValue = y;
    }

    @Override
    public final List getKeyframes() {
        // The keyframes live in the two per-axis values, so callers must go through
        // createAnimation instead.
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public final BaseKeyframeAnimation createAnimation() {
        return new SplitDimensionPathKeyframeAnimation(xValue.createAnimation(), yValue.createAnimation());
    }

    @Override
    public final boolean isStatic() {
        return xValue.isStatic() && yValue.isStatic();
    }
}
