/*
 * Declares how clauses are registered in a select expression: a timeout plus one invoke overload
 * for each clause kind, each pairing the clause with a block that receives a Continuation.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.selects.SelectClause2;
import kotlinx.coroutines.selects.SelectClause1;
import kotlinx.coroutines.selects.SelectClause0;

public interface SelectClauseRegistrar {
    void onTimeout(long timeMillis, Function1<? super Continuation, ? extends Object> block);

    /**
     * Only the SelectClause1 and SelectClause2 overloads hand the block a result of type Q, and
     * the last overload also takes a parameter P.
     */
    void invoke(SelectClause0 clause, Function1<? super Continuation, ? extends Object> block);

    <Q> void invoke(SelectClause1 clause, Function2<? super Q, ? super Continuation, ? extends Object> block);

    <P, Q> void invoke(SelectClause2 clause, Function2<? super Q, ? super Continuation, ? extends Object> block);

    <P, Q> void invoke(SelectClause2 clause, P param, Function2<? super Q, ? super Continuation, ? extends Object> block);
}
