/*
 * Builds five lookup arrays once, at class load. Each array turns an ad-mode enum constant's
 * ordinal into a fixed case number starting at 1, so a switch over that enum does not depend on
 * declaration order. Each array is sized from values().length, and any slot left unassigned keeps
 * 0, which matches no case and lands in a switch's default branch. Every assignment has its own
 * NoSuchFieldError catch. A constant missing at run time therefore leaves only its own slot at 0,
 * without stopping the other entries or failing class initialization.
 */
package app.core;

import com.garrilix.common.ad.mode.IncentiveMode;
import com.garrilix.common.ad.mode.Mode4WarmupRecoveryDecision;
import com.garrilix.common.ad.mode.Mode4WarmupRecoverySignal;
import com.garrilix.common.ad.mode.Mode4WarmupScheduleDecision;
import com.garrilix.common.ad.mode.Mode4WarmupStageKind;

// Ordinal lookup tables for switches over the ad mode enums.
public abstract class WarmupEnumMaps {
    /**
     * Indexed by IncentiveMode.ordinal(); each slot holds a case number from 1 to 5, or 0 when
     * unmapped.
     */
    public static final int[] $SwitchMap$com$garrilix$common$ad$mode$IncentiveMode;
    public static final int[] $SwitchMap$com$garrilix$common$ad$mode$Mode4WarmupStageKind;
    public static final int[] $SwitchMap$com$garrilix$common$ad$mode$Mode4WarmupScheduleDecision;
    public static final int[] $SwitchMap$com$garrilix$common$ad$mode$Mode4WarmupRecoverySignal;
    public static final int[] $SwitchMap$com$garrilix$common$ad$mode$Mode4WarmupRecoveryDecision;

    static {
        // Maps IncentiveMode constants to cases 1 to 5. For example, if SINGLE had ordinal 3, slot
        // 3 would hold 2 and a switch on it would take case 2.
        int[] incentiveModes = new int[IncentiveMode.values().length];
        try {
            incentiveModes[IncentiveMode.LEGACY_OR_INVALID.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            incentiveModes[IncentiveMode.SINGLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            incentiveModes[IncentiveMode.DUAL_REWARD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            incentiveModes[IncentiveMode.SERVER_AB_SENTINEL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            incentiveModes[IncentiveMode.DUAL_REWARD_INTERFULL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        // The array is stored in the static final field only after all its slots are filled.
        $SwitchMap$com$garrilix$common$ad$mode$IncentiveMode = incentiveModes;
        // Maps stage kinds to cases 1 to 3, in the order REWARD1, REWARD2, INTERFULL.
        int[] stageKinds = new int[Mode4WarmupStageKind.values().length];
        try {
            stageKinds[Mode4WarmupStageKind.REWARD1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            stageKinds[Mode4WarmupStageKind.REWARD2.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            stageKinds[Mode4WarmupStageKind.INTERFULL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$garrilix$common$ad$mode$Mode4WarmupStageKind = stageKinds;
        // Maps schedule decisions to cases 1 to 10: SUBMIT is 1, ADVANCE_ALREADY_SUBMITTED is 2,
        // the two waits are 3 and 4, the retries are 5 to 7, and the deferrals are 8 to 10.
        int[] scheduleDecisions = new int[Mode4WarmupScheduleDecision.values().length];
        try {
            scheduleDecisions[Mode4WarmupScheduleDecision.SUBMIT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            scheduleDecisions[Mode4WarmupScheduleDecision.ADVANCE_ALREADY_SUBMITTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            scheduleDecisions[Mode4WarmupScheduleDecision.WAIT_PREREQUISITE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            scheduleDecisions[Mode4WarmupScheduleDecision.WAIT_STAGGER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            scheduleDecisions[Mode4WarmupScheduleDecision.RETRY_WINDOW.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            scheduleDecisions[Mode4WarmupScheduleDecision.RETRY_PRESSURE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            scheduleDecisions[Mode4WarmupScheduleDecision.RETRY_CAPACITY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            scheduleDecisions[Mode4WarmupScheduleDecision.DEFERRED_WINDOW.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            scheduleDecisions[Mode4WarmupScheduleDecision.DEFERRED_PRESSURE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            scheduleDecisions[Mode4WarmupScheduleDecision.DEFERRED_CAPACITY.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$garrilix$common$ad$mode$Mode4WarmupScheduleDecision = scheduleDecisions;
        // Maps recovery signals to cases 1 to 4, from APP_FOREGROUND through SDK_SHOW_INVOKED.
        int[] recoverySignals = new int[Mode4WarmupRecoverySignal.values().length];
        try {
            recoverySignals[Mode4WarmupRecoverySignal.APP_FOREGROUND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            recoverySignals[Mode4WarmupRecoverySignal.NETWORK_VALIDATED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            recoverySignals[Mode4WarmupRecoverySignal.AD_TERMINAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            recoverySignals[Mode4WarmupRecoverySignal.SDK_SHOW_INVOKED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$garrilix$common$ad$mode$Mode4WarmupRecoverySignal = recoverySignals;
        // Maps recovery decisions to cases 1 to 5, from IGNORE through DEFER_UNTIL_OWNER.
        int[] recoveryDecisions = new int[Mode4WarmupRecoveryDecision.values().length];
        try {
            recoveryDecisions[Mode4WarmupRecoveryDecision.IGNORE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            recoveryDecisions[Mode4WarmupRecoveryDecision.CANCEL_RUNTIME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            recoveryDecisions[Mode4WarmupRecoveryDecision.RESUME_DEFERRED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            recoveryDecisions[Mode4WarmupRecoveryDecision.RESTART_CYCLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            recoveryDecisions[Mode4WarmupRecoveryDecision.DEFER_UNTIL_OWNER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$garrilix$common$ad$mode$Mode4WarmupRecoveryDecision = recoveryDecisions;
    }
}
