/*
 * Adapts a stored function to java.util.function.Consumer and chooses how to call it by
 * dispatchType.
 */
package app.core

import android.location.Location
import java.util.function.Consumer

class ConsumerDispatcher(
    private val target: Function<*>,
    private val dispatchType: Int
) : Consumer<Any?> {

    override fun accept(t: Any?) {
        // Types 0 and 1 pass the value as a nullable Location, tagged with the provider name
        // "network" or "gps". Any other type passes the value unchanged to a one-argument
        // function.
        when (dispatchType) {
            0 -> {
                val location = t as Location?
                @Suppress("UNCHECKED_CAST")
                (target as (Location?, String) -> Unit).invoke(location, "network")
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                (target as (Location?, String) -> Unit).invoke(t as Location?, "gps")
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                (target as (Any?) -> Unit).invoke(t)
            }
        }
    }
}
