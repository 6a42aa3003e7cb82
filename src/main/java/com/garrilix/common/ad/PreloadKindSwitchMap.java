/*
 * Builds a second ordinal-to-case table for AdNewHelper.PreloadKind with PRIMARY_REWARD 1,
 * SECONDARY_REWARD 2, OPTIONAL_INTERSTITIAL 3 and OPTIONAL_SPLASH 4, and skips any constant
 * missing at run time so its slot stays 0.
 */
package com.garrilix.common.ad;

public abstract class PreloadKindSwitchMap {
    public static final int[] $SwitchMap$com$garrilix$common$ad$AdNewHelper$PreloadKind;

    static {
        // The table is sized from values() at class load, so any constant not listed below also
        // reads 0.
        int[] iArr = new int[AdNewHelper.PreloadKind.values().length];
        try {
            iArr[AdNewHelper.PreloadKind.PRIMARY_REWARD.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[AdNewHelper.PreloadKind.SECONDARY_REWARD.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[AdNewHelper.PreloadKind.OPTIONAL_INTERSTITIAL.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[AdNewHelper.PreloadKind.OPTIONAL_SPLASH.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        $SwitchMap$com$garrilix$common$ad$AdNewHelper$PreloadKind = iArr;
    }
}
