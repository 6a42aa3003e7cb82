package app.core

import java.util.concurrent.ConcurrentHashMap

/** The ad sessions that are running, by their token. */
object SessionRegistry {
    @JvmField
    val sessionTokens: MutableMap<Any, Unit> = ConcurrentHashMap()
}
