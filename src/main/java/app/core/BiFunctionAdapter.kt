/*
 * Wraps a two-argument Kotlin function as a Java BiFunction; a non-Int result throws
 * ClassCastException.
 */
package app.core

import java.util.function.BiFunction

class BiFunctionAdapter(
    val function: Function2<Any?, Any?, Any?>
) : BiFunction<Any?, Any?, Int?> {
    override fun apply(t: Any?, u: Any?): Int? {
        return function(t, u) as Int?
    }
}
