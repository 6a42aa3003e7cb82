/*
 * Wraps the upstream flow so that each collection passes the downstream collector through u675
 * before collecting upstream.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.u675

/**
 * Filtered Flow，只发射通过类型过滤的元素
 */
class FilteredFlow(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(u675(collector))
    }
}
