/*
 * Singleton key for looking up an element in a coroutine context.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;

public final class InstanceHolder implements CoroutineContext.Key {
    static final InstanceHolder $$INSTANCE = new InstanceHolder();

    /**
     * Private so that $$INSTANCE stays the only key object.
     */
    private InstanceHolder() {
    }
}
