package app.core

import java.util.concurrent.atomic.LongAdder

/** The picker's shared state: picked, previewed and cached items, a change counter, the cache settings, extra keys. */
class TokenOwnerRegistry {
    val selectedItems = ArrayList<Any>()
    val previewItems = ArrayList<Any>()
    val cachedItems = ArrayList<Any>()
    val tracker = LongAdder()
    var config: CacheConfig2 = CacheConfig2.Companion.ofDefault()
    var extraKeys: Array<String> = arrayOf()

    companion object {
        val instance = TokenOwnerRegistry()
    }
}
