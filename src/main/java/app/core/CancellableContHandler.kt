// CancellableContinuationImpl 与 Waiter 为 kotlinx.coroutines 内部类型
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.Waiter

/**
 * Delegates every Waiter call to cont, so cont must be a CancellableContinuationImpl; any other
 * implementation throws ClassCastException at construction.
 */
class CancellableContHandler(val cont: CancellableContinuation<Boolean>) : Waiter by cont as CancellableContinuationImpl<Boolean>
