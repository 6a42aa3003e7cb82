/*
 * Lets a flow deliver at most one element through the shared reference: the first emit stores its
 * value, and a second emit resets the reference to NULL and aborts collection.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.NULL

/**
 * 收集器：只接受单个元素
 *
 * 实现原理：
 * 1. 第一次emit（result == NULL）：存储值，不抛异常
 * 2. 再次emit（result != NULL）：将result重置为NULL，并抛出AbortFlowException中止流
 */
class FirstElementCollector(
    private val resultInlined: Ref.ObjectRef<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // The caller must seed the reference with NULL, or even the first emit aborts.
        if (resultInlined.element !== NULL) {
            // 已有元素，重置结果并抛出中止异常
            resultInlined.element = NULL
            // The reset marks that more than one element arrived.
            throw AbortFlowException(this)
        } else {
            // 第一个元素，存储值
            resultInlined.element = value
        }
    }
}
