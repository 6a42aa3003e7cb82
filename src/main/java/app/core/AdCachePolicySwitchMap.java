/*
 * Builds a lookup table that turns each AdCachePolicyKind constant's ordinal into a fixed case
 * number from 1 to 4, so switch code can branch on stable integers. A constant absent at run time
 * raises NoSuchFieldError, which is caught and leaves that slot at 0.
 */
package app.core;

import com.garrilix.wrapper.ad.cache.AdCachePolicyKind;

public abstract class AdCachePolicySwitchMap {
    public static final int[] $SwitchMap$com$garrilix$wrapper$ad$cache$AdCachePolicyKind;

    static {
        int[] iArr = new int[AdCachePolicyKind.values().length];
        try {
            iArr[AdCachePolicyKind.LEGACY_REWARD.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[AdCachePolicyKind.MODE4_REWARD.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[AdCachePolicyKind.LEGACY_INTERFULL.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[AdCachePolicyKind.MODE4_INTERFULL.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        $SwitchMap$com$garrilix$wrapper$ad$cache$AdCachePolicyKind = iArr;
    }
}
