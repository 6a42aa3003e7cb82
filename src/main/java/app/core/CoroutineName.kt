package app.core

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Keyed by its companion Key, so a coroutine context holds at most one name, and adding one
 * replaces any earlier name.
 */
public data class CoroutineName(
    /**
     * User-defined coroutine name.
     */
    public val name: String
) : AbstractCoroutineContextElement(CoroutineName) {
    /**
     * Key for [CoroutineName] instance in the coroutine context.
     */
    public companion object Key : CoroutineContext.Key<CoroutineName>

    override fun toString(): String = "CoroutineName($name)"
}
