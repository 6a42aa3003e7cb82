/*
 * Immutable description of a Lottie shape fill holding its name, fill type, color and opacity;
 * createContent turns it into a ShapeContentImpl for a given drawable and layer.
 */
package app.core;

import android.graphics.Path;

import com.airbnb.lottie.LottieDrawable;

public final class ShapeFill implements ContentFactory {
    public final String name;
    public final boolean hidden;
    public final Path.FillType fillType;
    public final AnimatableTextProperties color;
    public final AnimatableTextProperties opacity;
    public final boolean fillEnabled;

    /**
     * Argument order differs from field order: the second argument sets fillEnabled, and the last
     * one sets hidden.
     */
    public ShapeFill(String str, boolean z, Path.FillType fillType, AnimatableTextProperties animatableTextProperties, AnimatableTextProperties animatableTextProperties2, boolean z2) {
        this.name = str;
        this.fillEnabled = z;
        this.fillType = fillType;
        this.color = animatableTextProperties;
        this.opacity = animatableTextProperties2;
        this.hidden = z2;
    }

    public String toString() {
        // Prints an empty color value and only the fillEnabled flag.
        return "ShapeFill{color=, fillEnabled=" + this.fillEnabled + '}';
    }

    @Override // app.core.ContentFactory
    public final ContentNode createContent(LottieDrawable lottieDrawable, ContentContext contentContext, LayerData layerData) {
        // Each call builds a new content node, passing this fill along with the drawable and
        // layer.
        return new ShapeContentImpl(lottieDrawable, layerData, this);
    }
}
