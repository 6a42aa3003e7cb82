package app.core

import java.util.concurrent.atomic.AtomicInteger

/**
 * 激励结果的归属：0 未定，1 发奖，2 未完成，3 取消；strict 时只有第一个结果会被转发。
 */
class ResolutionState(val strict: Boolean = true) {
    val state = AtomicInteger(0)
}
