/*
 * Static pass-throughs for select-clause registration. invoke registers a clause with a null
 * parameter and the given suspend block, and onTimeout delegates to TimeoutSelect with the delay
 * and block.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.core.ue9c;

public abstract class SelectHelper {
    public static <R, P, Q> void invoke(SelectClauseRegistrar selectClauseRegistrar, ue9c selectClause, Function2<? super Q, ? super SuspendContinuation, ? extends Object> function2) {
        selectClauseRegistrar.invoke(selectClause, null, function2);
    }

    public static <R> void onTimeout(SelectClauseRegistrar selectClauseRegistrar, long j, Function1<? super SuspendContinuation, ? extends Object> block) {
        TimeoutSelect.onTimeout(selectClauseRegistrar, j, block);
    }
}
