/*
 * Holds one shared sentinel, a coroutine Symbol named NO_DECISION, whose identity sets it apart
 * from any real value.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlinx.coroutines.internal.Symbol;

/**
 *  * 决策常量
 */
public abstract class DecisionConstants {
    @NonNull
    public static final Object NO_DECISION = new Symbol("NO_DECISION");
}
