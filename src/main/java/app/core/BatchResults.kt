package app.core

/** What BatchState.enqueue answers: a code (1 started, 2 joined, 3 closed, 4 other key) and the batch's token. */
data class EnqueueResult(val code: Int, val token: Long)

/** What BatchState hands back when a batch ends: its items, and whether the token was the current one. */
data class FlushResult(val items: List<Any?>, val completed: Boolean)
