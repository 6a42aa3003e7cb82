package app.core;

import kotlin.jvm.functions.Function2;

/**
 * Adds updateThreadContext and restoreThreadContext to the element methods. The other overrides
 * only narrow the return types.
 */
public interface ThreadContextElement extends KeyProvider {
   public void restoreThreadContext(CoroutineContext coroutineContext, Object obj);

   public Object updateThreadContext(CoroutineContext coroutineContext);

   @Override
   CoroutineContext plus(CoroutineContext context);

   @Override
   CoroutineContext minusKey(AppMarker2 key);

   @Override
   KeyProvider get(AppMarker2 key);

   @Override
   AppMarker2 getKey();

   @Override
   Object fold(Object initial, Function2 operation);
   
}
