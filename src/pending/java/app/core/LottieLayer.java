/*
 * Holds, in final fields set once by the constructor, the description of one Lottie animation
 * layer: shapes, masks, type, ids, solid background, timing, content size, text, matte, effects
 * and blend mode. A layer is linked to its parent only through parentId, which is resolved in the
 * composition's layersById map. toIndentedString walks that chain to print the ancestry, then adds
 * the mask count, the background and each shape. toString delegates to it with an empty prefix,
 * producing a multi-line debug dump.
 */
package app.core;

import com.airbnb.lottie.model.content.LBlendMode;
import com.airbnb.lottie.model.layer.Layer$LayerType;
import com.airbnb.lottie.model.layer.Layer$MatteType;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.core.u539;
import app.core.u9f2;
import app.core.ua8fuf88;
import app.core.ubaa;

public final class LottieLayer {

    public final List shapes;

    public final ContentContext composition;

    public final String layerName;

    public final long layerId;

    public final Layer$LayerType layerType;

    public final long parentId;

    public final String refId;

    public final List masks;

    public final AnimationConfig animationConfig;

    public final int backgroundWidth;

    public final int backgroundHeight;

    public final int backgroundColor;

    public final float timeScale;

    public final float startTime;

    public final float contentWidth;

    public final float contentHeight;

    public final u9f2 textValue;

    public final HostController hostController;

    public final List frameList;

    public final Layer$MatteType matteType;

    public final ubaa animatedValue;

    public final boolean hidden;

    public final ua8fuf88 blurEffect;

    public final u539 dropShadowEffect;

    public final LBlendMode blendMode;

    /**
     * Takes every value positionally, in field declaration order; nothing is checked, and the
     * lists are stored as given, not copied.
     */
    public LottieLayer(List list, ContentContext contentContext, String str, long j, Layer$LayerType layer$LayerType, long j2, String str2, List list2, AnimationConfig animationConfig, int i, int i2, int i3, float f, float f2, float f3, float f4, u9f2 textValue, HostController hostController, List list3, Layer$MatteType layer$MatteType, ubaa animatedValue, boolean z, ua8fuf88 blurEffect, u539 dropShadowEffect, LBlendMode lBlendMode) {
        this.shapes = list;
        this.composition = contentContext;
        this.layerName = str;
        this.layerId = j;
        this.layerType = layer$LayerType;
        this.parentId = j2;
        this.refId = str2;
        this.masks = list2;
        this.animationConfig = animationConfig;
        this.backgroundWidth = i;
        this.backgroundHeight = i2;
        this.backgroundColor = i3;
        this.timeScale = f;
        this.startTime = f2;
        this.contentWidth = f3;
        this.contentHeight = f4;
        this.textValue = textValue;
        this.hostController = hostController;
        this.frameList = list3;
        this.matteType = layer$MatteType;
        this.animatedValue = animatedValue;
        this.hidden = z;
        this.blurEffect = blurEffect;
        this.dropShadowEffect = dropShadowEffect;
        this.blendMode = lBlendMode;
    }

    @Override
    public final String toString() {
        return toIndentedString("");
    }

    public final String toIndentedString(String prefix) {
        StringBuilder sb = StringBuilderUtils.create(prefix);
        sb.append(this.layerName);
        sb.append("\n");
        ContentContext composition = this.composition;
        // A parentId with no entry in layersById yields null, so root layers get no Parents line
        // at all.
        LottieLayer parent = (LottieLayer) composition.layersById.get(this.parentId);
        if (parent != null) {
            sb.append("\t\tParents: ");
            sb.append(parent.layerName);
            // Follows parentId links upward until a lookup misses, appending each ancestor after
            // "->". For example, layer A with parent B, whose parent is C, prints "Parents: B->C".
            for (LottieLayer ancestor = (LottieLayer) composition.layersById.get(parent.parentId); ancestor != null; ancestor = (LottieLayer) composition.layersById.get(ancestor.parentId)) {
                sb.append("->");
                sb.append(ancestor.layerName);
            }
            sb.append(prefix);
            sb.append("\n");
        }
        List list = this.masks;
        // Only the number of masks is printed, not the masks themselves.
        if (!list.isEmpty()) {
            sb.append(prefix);
            sb.append("\tMasks: ");
            sb.append(list.size());
            sb.append("\n");
        }
        int i3 = this.backgroundWidth;
        // Both dimensions must be nonzero; a zero width or height suppresses the whole background
        // line.
        if (i3 != 0) {
            int i4 = this.backgroundHeight;
            if (i4 != 0) {
                sb.append(prefix);
                sb.append("\tBackground: ");
                // Locale.US keeps the digits ASCII. For example, 100 by 50 with color 0xFF00FF00
                // prints "100x50 FF00FF00": the color is in uppercase hex without a 0x prefix.
                sb.append(String.format(Locale.US, "%dx%d %X\n", Integer.valueOf(i3), Integer.valueOf(i4), Integer.valueOf(this.backgroundColor)));
            }
        }
        List list2 = this.shapes;
        if (!list2.isEmpty()) {
            sb.append(prefix);
            sb.append("\tShapes:\n");
            Iterator it = list2.iterator();
            while (it.hasNext()) {
                sb.append(prefix);
                sb.append("\t\t");
                // Each shape is printed through its own toString, one per line, indented by the
                // prefix plus two tabs.
                sb.append(it.next());
                sb.append("\n");
            }
        }
        return sb.toString();
    }
}
