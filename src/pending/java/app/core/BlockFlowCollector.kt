package app.core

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
