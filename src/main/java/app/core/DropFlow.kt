package app.core

import kotlinx.coroutines.flow.Flow

// Emits the values of [source] after skipping the first [count] of them.
class DropFlow(private val source: Flow<Any?>, private val count: Int) : Flow<Any?> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
        var skipped = 0
        // A fresh counter per collect, so every collection skips again; a count of zero or less
        // emits every value.
        source.collect { value ->
            if (skipped >= count) collector.emit(value)
            else skipped++
        }
    }
}
