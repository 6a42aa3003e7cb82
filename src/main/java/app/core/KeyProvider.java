/*
 * Coroutine context element that reports the key it is stored under.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;

public interface KeyProvider extends CoroutineContext {

    CoroutineContext.Key getKey();
}
