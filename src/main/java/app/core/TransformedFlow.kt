package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow that hands each upstream value to [transform] together with the downstream collector. */
class TransformedFlow<T, R>(
    private val source: Flow<T>,
    private val transform: suspend FlowCollector<R>.(value: T) -> Unit
) : Flow<R> {
    /**
     * Each collect re-collects source; transform may emit zero, one or many values per upstream
     * item.
     */
    override suspend fun collect(collector: FlowCollector<R>) {
        source.collect { value -> collector.transform(value) }
    }
}
