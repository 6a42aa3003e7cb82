/*
 * Wraps a flow as a kotlinx ChannelFlowOperator, so fusion operators such as buffer or flowOn can
 * apply context, capacity and overflow settings to it. The file-level suppressions give access to
 * the library's internal channel-flow classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.ChannelFlowOperator

class ChannelFlowWrapper<T>(
    private val call: Flow<T>, context: CoroutineContext = EmptyCoroutineContext,
    // -3: no explicit capacity requested by the caller
    capacity: Int = -3, onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
) : ChannelFlowOperator<T, T>(call, context, capacity, onBufferOverflow) {

    /**
     * Fusion calls this to get a copy with merged settings, still wrapping the original flow.
     */
    override fun create(
        context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow,
    ): ChannelFlow<T> = ChannelFlowWrapper(call, context, capacity, onBufferOverflow)

    override fun dropChannelOperators() = call
    override suspend fun flowCollect(
        collector: FlowCollector<T>,
    ) {
        call.collect(collector)
    }
}
