/*
 * Coroutine context element with two extra hooks: updateThreadContext returns an Object, and
 * restoreThreadContext takes a context and an Object. Its other methods redeclare the members of
 * CoroutineContext.Element with raw types.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public interface ThreadContextElement extends CoroutineContext.Element {
   public void restoreThreadContext(CoroutineContext coroutineContext, Object obj);

   public Object updateThreadContext(CoroutineContext coroutineContext);

   @Override
   CoroutineContext plus(CoroutineContext context);

   @Override
   CoroutineContext minusKey(CoroutineContext.Key key);

   @Override
   CoroutineContext.Element get(CoroutineContext.Key key);

   @Override
   CoroutineContext.Key getKey();

   @Override
   Object fold(Object initial, Function2 operation);
   
}
