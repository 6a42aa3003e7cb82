package app.core

/**
 * Which start layout this build shows: 0 the game (feed) layout, 1 the tool (store) layout.
 */
class LayoutConfig {
    companion object {
        var layoutType: Int = 0

        fun isDefaultLayout(): Boolean = layoutType == 1

        /** True until the game host has started once. */
        fun isFirstStart(): Boolean = KeyValueStore.getInt("KEY_START_COUNT", 0) == 0

        fun setStartCount() = KeyValueStore.putInt(KeyValueStore.getInt("KEY_START_COUNT", 0) + 1, "KEY_START_COUNT")
    }
}
