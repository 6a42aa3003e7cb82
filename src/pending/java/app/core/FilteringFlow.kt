/*
 * Collecting this flow collects upstream through u1151, which is built from the downstream
 * collector and the predicate.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.u1151

/**
 * Flow过滤：只传递满足条件的元素
 *
 * 功能：collect时用带过滤条件的收集器包装下游收集器
 *
 * @param upstream 原始Flow
 * @param predicate 过滤条件
 */
class FilteringFlow(
    private val upstream: Flow<Any?>,
    private val predicate: suspend (Any?) -> Boolean
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Each collect call builds a new wrapper.
        upstream.collect(u1151(collector, predicate))
    }
}
