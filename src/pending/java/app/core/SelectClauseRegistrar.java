package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface SelectClauseRegistrar {
    void onTimeout(long timeMillis, Function1<? super CoroutineContinuation, ? extends Object> block);

    /**
     * For a clause with no result, the block receives only the continuation, unlike the Function2
     * overloads, which also get the clause result Q.
     */
    void invoke(SelectInstance2 clause, Function1<? super CoroutineContinuation, ? extends Object> block);

    <Q> void invoke(SelectClauseChannel clause, Function2<? super Q, ? super CoroutineContinuation, ? extends Object> block);

    <P, Q> void invoke(SelectClause clause, Function2<? super Q, ? super CoroutineContinuation, ? extends Object> block);

    <P, Q> void invoke(SelectClause clause, P param, Function2<? super Q, ? super CoroutineContinuation, ? extends Object> block);
}
