/*
 * Wraps a channel operation result in one raw holder. Any value that is not the kotlinx
 * ChannelResult failure marker is a success value, and a Closed marker is a failure that may carry
 * a cause. isClosed, getOrNull, exceptionOrNull and getOrThrow each branch on the marker type, and
 * the shared failed instance stands for a plain failure with no cause.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.coroutines.channels.ChannelResult.Closed as ChannelClosed
import kotlinx.coroutines.channels.ChannelResult.Failed as ChannelFailure

/**
 * Channel 操作结果载体。
 */
@JvmInline
internal value class ChannelResultBox<out T> internal constructor(val holder: Any?) {
    val isSuccess: Boolean get() = holder !is ChannelFailure
    val isFailure: Boolean get() = holder is ChannelFailure
    val isClosed: Boolean get() = holder is ChannelClosed

    @Suppress("UNCHECKED_CAST")
    fun getOrNull(): T? = if (holder is ChannelFailure) null else holder as T

    fun exceptionOrNull(): Throwable? = (holder as? ChannelClosed)?.cause

    @Suppress("UNCHECKED_CAST")
    fun getOrThrow(): T {
        if (holder !is ChannelFailure) return holder as T
        // A closed result with a cause rethrows that cause; a closed result without one, or a
        // plain failure, ends in IllegalStateException from error.
        if (holder is ChannelClosed) holder.cause?.let { throw it }
        error("Trying to call 'getOrThrow' on a failed channel result: $holder")
    }

    override fun toString(): String =
        if (holder is ChannelClosed) holder.toString() else "Value($holder)"

    companion object {
        val failed: ChannelFailure = ChannelFailure()
    }
}
