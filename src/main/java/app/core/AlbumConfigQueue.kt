/*
 * Keeps a shared queue of AlbumPickerConfig objects. resetState wipes the newest config, removes
 * it from the queue, and clears the TokenOwnerRegistry singleton's selections, tracker and config.
 */
package app.core

import java.util.LinkedList

class AlbumConfigQueue {

    companion object {
        val instance = AlbumConfigQueue()
    }

    val queue = LinkedList<AlbumPickerConfig>()

    fun getTailConfig(): AlbumPickerConfig {
        return queue.run {
            // An empty queue yields a fresh config that is not added to the queue, so reading it
            // leaves the queue unchanged.
            if (size > 0) last() else AlbumPickerConfig()
        }
    }

    fun resetState() {
        getTailConfig().apply {
            lastSelection = null
            pickerState.clear()
            mediaCache.clear()
            uiState.primary = null
            uiState.secondary = null
        }.also {
            // The wiped config is dropped from the queue. When the queue was empty there is
            // nothing to remove.
            queue.remove(it)
            val registry = TokenOwnerRegistry.instance
            if (registry.selectedItems.isNotEmpty()) {
                registry.selectedItems.clear()
            }
            if (registry.previewItems.isNotEmpty()) {
                registry.previewItems.clear()
            }
            if (registry.cachedItems.isNotEmpty()) {
                registry.cachedItems.clear()
            }
            registry.tracker.reset()
            // The registry's config is replaced with the default after its lists are cleared and
            // its tracker is reset.
            registry.config = CacheConfig2.Companion.ofDefault()
            if (registry.extraKeys.isNotEmpty()) {
                registry.extraKeys = arrayOf()
            }
            TimestampLogger.removeTimestamp("${System.currentTimeMillis()}")
        }
    }
}
