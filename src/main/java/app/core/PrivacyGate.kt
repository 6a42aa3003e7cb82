package app.core

/** Whether the consent dialog still has to be shown: until the user agrees once. */
object PrivacyGate {
    @JvmStatic
    fun isRequired(): Boolean = KeyValueStore.getBoolean("KEY_SHOW_GUIDE", true)
}
