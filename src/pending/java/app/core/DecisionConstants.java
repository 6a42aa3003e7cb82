package app.core;

import androidx.annotation.NonNull;

/**
 *  * 决策常量
 */
public abstract class DecisionConstants {
    @NonNull
    public static final Object NO_DECISION = new Sentinel("NO_DECISION");
}
