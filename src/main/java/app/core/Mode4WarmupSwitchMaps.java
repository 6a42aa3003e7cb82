/*
 * Builds two ordinal-to-case tables so switches over Mode4WarmupPressure and Mode4WarmupStageKind
 * can branch on plain ints. Pressure maps CLEAR, SOFT, HARD and CRITICAL to 1 through 4; stage
 * kind maps REWARD1, REWARD2 and INTERFULL to 1 through 3.
 */
package app.core;

import com.garrilix.common.ad.mode.Mode4WarmupPressure;
import com.garrilix.common.ad.mode.Mode4WarmupStageKind;

public abstract class Mode4WarmupSwitchMaps {
    public static final int[] $SwitchMap$com$garrilix$common$ad$mode$Mode4WarmupPressure;
    public static final int[] $SwitchMap$com$garrilix$common$ad$mode$Mode4WarmupStageKind;

    static {
        // Sized by the enum's own values() count, so every ordinal indexes in range; any constant
        // not listed keeps 0, which matches no case.
        int[] pressureMap = new int[Mode4WarmupPressure.values().length];
        // Each store has its own try, so a constant missing at run time leaves only its slot at 0
        // and the others are still filled.
        try {
            pressureMap[Mode4WarmupPressure.CLEAR.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            pressureMap[Mode4WarmupPressure.SOFT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            pressureMap[Mode4WarmupPressure.HARD.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            pressureMap[Mode4WarmupPressure.CRITICAL.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$garrilix$common$ad$mode$Mode4WarmupPressure = pressureMap;
        int[] stageMap = new int[Mode4WarmupStageKind.values().length];
        try {
            stageMap[Mode4WarmupStageKind.REWARD1.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            stageMap[Mode4WarmupStageKind.REWARD2.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            stageMap[Mode4WarmupStageKind.INTERFULL.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$garrilix$common$ad$mode$Mode4WarmupStageKind = stageMap;
    }
}
