/*
 * Adapts Kotlin's one-argument function type to a callback that receives a Throwable.
 */
package app.core;

import kotlin.jvm.functions.Function1;

public abstract class ThrowableHandler implements Function1 {
    public abstract void invoke(Throwable th);
}
