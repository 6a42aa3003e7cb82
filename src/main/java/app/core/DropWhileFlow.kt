/*
 * Flow that skips upstream values while the predicate returns true, then emits the first value
 * that fails it and every later value.
 */
package app.core

import kotlinx.coroutines.flow.FlowCollector as FlowCollector0

private typealias SourceFlow = kotlinx.coroutines.flow.Flow<Any?>
private typealias FlowCollector = FlowCollector0<Any?>

class DropWhileFlow(
    private val source: SourceFlow,
    private val predicate: suspend (Any?) -> Boolean
) : SourceFlow {
    override suspend fun collect(collector: FlowCollector) {
        var dropping = true
        source.collect { value ->
            if (dropping && !predicate(value)) {
                // The flag is never set back, so values 1, 5, 2 with predicate "less than 3" emit
                // 5 and 2.
                dropping = false
            }
            if (!dropping) {
                collector.emit(value)
            }
        }
    }
}
