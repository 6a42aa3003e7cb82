/*
 * Adapts a suspend block into a Flow: each collect passes the collector to the block and discards
 * the block's return value.
 */
package app.core

import kotlinx.coroutines.flow.Flow as SourceFlow
import kotlinx.coroutines.flow.FlowCollector

/**
 * collect 時に block を呼び出す Flow。
 */

class BlockFlowCollector(
    private val block: suspend (FlowCollector<Any>) -> Any
) : SourceFlow<Any>
{
    override suspend fun collect(collector: FlowCollector<Any>)
    {
        block.invoke(collector)
    }
}
