/*
 * Passes each emitted value to the action together with its zero-based position.
 */
package app.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow收集器：带索引计数的FlowCollector实现
 *
 * 功能：每次emit时递增计数，并将索引与元素一起传给action
 */
class IndexedCollector(
    private val action: suspend (Int, Any?) -> Any?
) : FlowCollector<Any?> {

    private var index: Int = 0

    override suspend fun emit(value: Any?) {
        // After Int.MAX_VALUE the counter wraps negative, so the check below throws.
        val currentIndex = index++
        if (currentIndex < 0) throw ArithmeticException("Index overflow has happened")
        action(currentIndex, value)
    }
}
