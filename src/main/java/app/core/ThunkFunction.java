/*
 * Zero-argument Kotlin function type that also carries the LambdaMarker interface.
 */
package app.core;

import kotlin.jvm.functions.Function0;

public interface ThunkFunction extends LambdaMarker, Function0 { }
