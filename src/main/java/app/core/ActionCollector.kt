/*
 * Adapts a suspending lambda into a Flow collector, running it once for each emitted value.
 */
package app.core

import kotlinx.coroutines.flow.FlowCollector as ValueCollector

class ActionCollector<T>(
    private val action: suspend (value: T) -> Unit
) : ValueCollector<T> {

    override suspend fun emit(value: T) {
        action(value)
    }
}
