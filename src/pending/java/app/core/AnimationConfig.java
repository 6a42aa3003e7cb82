/*
 * ContentFactory that holds up to nine optional animation values. The no-argument constructor
 * leaves every one of them null. createContent returns null whatever it is given, so callers
 * receive no content node from this factory.
 */
package app.core;

public final class AnimationConfig implements ContentFactory {
    public final Animatable animationStore;
    public final AnimatableTextProperties dataSource;
    public final AnimatableFloatValue frameCache;
    public final AnimatableTextProperties imageLoader;
    public final FontLoader layerCache;
    public boolean loaded = false;
    public final AnimatableFloatValue pathCache;
    public final AnimatableFloatValue stringLoader;
    public final AnimatableFloatValue typefaceLoader;
    public final AnimatableFloatValue lastFloatValue;

    public AnimationConfig() {
        this(null, null, null, null, null, null, null, null, null);
    }

    /**
     * Parameters do not land in same-named fields. fontLoader goes to layerCache and animatable to
     * animationStore. The first text properties go to imageLoader and the second to dataSource.
     * The five float values fill stringLoader, frameCache, pathCache, typefaceLoader and
     * lastFloatValue, in that order.
     */
    public AnimationConfig(FontLoader fontLoader, Animatable animatable, AnimatableTextProperties animatableTextProperties, AnimatableFloatValue animatableFloatValue, AnimatableTextProperties animatableTextProperties2, AnimatableFloatValue animatableFloatValue2, AnimatableFloatValue animatableFloatValue3, AnimatableFloatValue animatableFloatValue4, AnimatableFloatValue animatableFloatValue5) {
        this.layerCache = fontLoader;
        this.animationStore = animatable;
        this.imageLoader = animatableTextProperties;
        this.stringLoader = animatableFloatValue;
        this.dataSource = animatableTextProperties2;
        this.frameCache = animatableFloatValue2;
        this.pathCache = animatableFloatValue3;
        this.typefaceLoader = animatableFloatValue4;
        this.lastFloatValue = animatableFloatValue5;
    }

    /**
     * Callers must be ready for a null result.
     */
    @Override
    public final ContentNode createContent(com.airbnb.lottie.u629 lottieAnimationLoader, ContentContext contentContext, LayerData layerData) {
        return null;
    }
}
