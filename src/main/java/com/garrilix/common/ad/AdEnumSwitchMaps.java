/*
 * Builds seven lookup tables, one per enum type, each turning an enum constant's ordinal into a
 * small case number that starts at 1. Each table is sized to its enum's values() length, filled
 * once in the static initializer when the class loads, and published through a public static final
 * field. Every assignment sits in its own try block that catches NoSuchFieldError, so a constant
 * missing at run time leaves its slot at 0 and the other entries still load. Readers must treat 0
 * as "no mapped case".
 */
package com.garrilix.common.ad;

import com.garrilix.common.ad.mode.IncentiveMode;
import com.garrilix.common.ad.mode.Mode4WarmupRecoveryDecision;
import com.garrilix.common.ad.mode.Mode4WarmupRecoverySignal;
import com.garrilix.common.ad.mode.Mode4WarmupRuntimeState;
import com.garrilix.common.ad.mode.Mode4WarmupScheduleDecision;
import com.garrilix.common.ad.mode.Mode4WarmupStageKind;

/**
 * Abstract and holding nothing but the tables, so no instance is needed to use it.
 */
public abstract class AdEnumSwitchMaps {
    /**
     * Indexed by IncentiveMode.ordinal(): LEGACY_OR_INVALID gives 1, SERVER_AB_SENTINEL gives 2,
     * and any other constant gives 0.
     */
    public static final int[] $SwitchMap$com$garrilix$common$ad$mode$IncentiveMode;
    /**
     * Numbers SECONDARY_REWARD 1, OPTIONAL_INTERSTITIAL 2, OPTIONAL_SPLASH 3 and PRIMARY_REWARD 4,
     * which differs from the table for the same enum in PreloadKindSwitchMap, so a value read from
     * one table cannot be interpreted with the other's numbering.
     */
    public static final int[] $SwitchMap$com$garrilix$common$ad$AdNewHelper$PreloadKind;
    public static final int[] $SwitchMap$com$garrilix$common$ad$mode$Mode4WarmupRuntimeState;
    public static final int[] $SwitchMap$com$garrilix$common$ad$mode$Mode4WarmupRecoveryDecision;
    public static final int[] $SwitchMap$com$garrilix$common$ad$mode$Mode4WarmupRecoverySignal;
    public static final int[] $SwitchMap$com$garrilix$common$ad$mode$Mode4WarmupScheduleDecision;
    public static final int[] $SwitchMap$com$garrilix$common$ad$mode$Mode4WarmupStageKind;

    static {
        // Java zero-fills a new int array, so every ordinal without an assignment below reads as
        // 0.
        int[] iArr = new int[IncentiveMode.values().length];
        try {
            // If LEGACY_OR_INVALID does not exist at run time, the field access throws
            // NoSuchFieldError, which is swallowed so the next constant is still mapped.
            iArr[IncentiveMode.LEGACY_OR_INVALID.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[IncentiveMode.SERVER_AB_SENTINEL.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$garrilix$common$ad$mode$IncentiveMode = iArr;
        int[] iArr2 = new int[AdNewHelper.PreloadKind.values().length];
        try {
            iArr2[AdNewHelper.PreloadKind.SECONDARY_REWARD.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[AdNewHelper.PreloadKind.OPTIONAL_INTERSTITIAL.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[AdNewHelper.PreloadKind.OPTIONAL_SPLASH.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[AdNewHelper.PreloadKind.PRIMARY_REWARD.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$garrilix$common$ad$AdNewHelper$PreloadKind = iArr2;
        // ACTIVE, DEFERRED and COMPLETE map to 1, 2 and 3, and any other state reads 0.
        int[] iArr3 = new int[Mode4WarmupRuntimeState.values().length];
        try {
            iArr3[Mode4WarmupRuntimeState.ACTIVE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[Mode4WarmupRuntimeState.DEFERRED.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[Mode4WarmupRuntimeState.COMPLETE.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$garrilix$common$ad$mode$Mode4WarmupRuntimeState = iArr3;
        // The five recovery decisions get 1 to 5 in the order written below; for example,
        // RESTART_CYCLE.ordinal() looks up 5.
        int[] iArr4 = new int[Mode4WarmupRecoveryDecision.values().length];
        try {
            iArr4[Mode4WarmupRecoveryDecision.CANCEL_RUNTIME.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[Mode4WarmupRecoveryDecision.DEFER_UNTIL_OWNER.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[Mode4WarmupRecoveryDecision.IGNORE.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[Mode4WarmupRecoveryDecision.RESUME_DEFERRED.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[Mode4WarmupRecoveryDecision.RESTART_CYCLE.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$garrilix$common$ad$mode$Mode4WarmupRecoveryDecision = iArr4;
        // Only AD_TERMINAL gets a case number, 1, and every other signal's slot stays 0.
        int[] iArr5 = new int[Mode4WarmupRecoverySignal.values().length];
        try {
            iArr5[Mode4WarmupRecoverySignal.AD_TERMINAL.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$garrilix$common$ad$mode$Mode4WarmupRecoverySignal = iArr5;
        // The ten schedule decisions are numbered 1 through 10 in the order below; for example,
        // WAIT_PREREQUISITE maps to 7 and DEFERRED_CAPACITY to 10.
        int[] iArr6 = new int[Mode4WarmupScheduleDecision.values().length];
        try {
            iArr6[Mode4WarmupScheduleDecision.SUBMIT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr6[Mode4WarmupScheduleDecision.ADVANCE_ALREADY_SUBMITTED.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr6[Mode4WarmupScheduleDecision.WAIT_STAGGER.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr6[Mode4WarmupScheduleDecision.RETRY_WINDOW.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr6[Mode4WarmupScheduleDecision.RETRY_PRESSURE.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr6[Mode4WarmupScheduleDecision.RETRY_CAPACITY.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr6[Mode4WarmupScheduleDecision.WAIT_PREREQUISITE.ordinal()] = 7;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr6[Mode4WarmupScheduleDecision.DEFERRED_WINDOW.ordinal()] = 8;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr6[Mode4WarmupScheduleDecision.DEFERRED_PRESSURE.ordinal()] = 9;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr6[Mode4WarmupScheduleDecision.DEFERRED_CAPACITY.ordinal()] = 10;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$garrilix$common$ad$mode$Mode4WarmupScheduleDecision = iArr6;
        // REWARD1, REWARD2 and INTERFULL map to 1, 2 and 3.
        int[] iArr7 = new int[Mode4WarmupStageKind.values().length];
        try {
            iArr7[Mode4WarmupStageKind.REWARD1.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr7[Mode4WarmupStageKind.REWARD2.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr7[Mode4WarmupStageKind.INTERFULL.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$garrilix$common$ad$mode$Mode4WarmupStageKind = iArr7;
    }
}
