/*
 * Joins BaseCallback with Kotlin's one-argument Function1 type and adds nothing of its own.
 */
package app.core;

import kotlin.jvm.functions.Function1;

public interface ResultCallback extends BaseCallback, Function1 {
}
