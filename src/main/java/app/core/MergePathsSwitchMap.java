/*
 * Maps each Lottie MergePathsMode constant's ordinal to a fixed case number from 1 to 5, so that
 * switch statements do not depend on the enum's declaration order. Each assignment sits in its own
 * try block, so a constant missing at run time only skips its own entry.
 */
package app.core;

import com.airbnb.lottie.model.content.MergePaths;

public abstract class MergePathsSwitchMap {
    /**
     * Sized by the run-time enum's value count; a slot that is never assigned keeps 0, which
     * matches no case.
     */
    public static final int[] $SwitchMap$com$airbnb$lottie$model$content$MergePaths$MergePathsMode = new int[MergePaths.MergePathsMode.values().length];

    static {
        try {
            $SwitchMap$com$airbnb$lottie$model$content$MergePaths$MergePathsMode[MergePaths.MergePathsMode.MERGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$airbnb$lottie$model$content$MergePaths$MergePathsMode[MergePaths.MergePathsMode.ADD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$airbnb$lottie$model$content$MergePaths$MergePathsMode[MergePaths.MergePathsMode.SUBTRACT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$airbnb$lottie$model$content$MergePaths$MergePathsMode[MergePaths.MergePathsMode.INTERSECT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$airbnb$lottie$model$content$MergePaths$MergePathsMode[MergePaths.MergePathsMode.EXCLUDE_INTERSECTIONS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
