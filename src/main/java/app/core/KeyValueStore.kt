package app.core

import com.tencent.mmkv.MMKV

/**
 * The app's one key-value store (MMKV). SpUtils and PreferenceUtils calls go here too.
 */
object KeyValueStore {

    @JvmStatic
    val mmkv: MMKV?
        get() = MMKV.defaultMMKV()

    /** Stores a String, Boolean, Int, Long or Float under its own type; anything else as its text. */
    @JvmStatic
    fun put(key: String, value: Any?) {
        val store = mmkv ?: return
        when (value) {
            is Boolean -> store.encode(key, value)
            is Int -> store.encode(key, value)
            is Long -> store.encode(key, value)
            is Float -> store.encode(key, value)
            null -> store.encode(key, "")
            else -> store.encode(key, value.toString())
        }
    }

    @JvmStatic
    fun get(key: String, defaultValue: String): String = getString(key, defaultValue)

    private var snapshotUid: String? = null
    private var uidGeneration = 0L

    /** A generation number of the signed-in uid: it starts at 1 and grows each time the uid changes. */
    @JvmStatic
    @Synchronized
    fun uidSnapshot(): Long {
        val uid = ApdidManager.getUid().orEmpty()
        if (uidGeneration == 0L || uid != snapshotUid) {
            snapshotUid = uid
            uidGeneration++
        }
        return uidGeneration
    }

    @JvmStatic
    fun getString(key: String, defaultValue: String = ""): String = mmkv?.decodeString(key, defaultValue) ?: defaultValue

    @JvmStatic
    fun putString(key: String, value: String) = put(key, value)

    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = mmkv?.decodeBool(key, defaultValue) ?: defaultValue

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = put(key, value)

    @JvmStatic
    fun getInt(key: String, defaultValue: Int = 0): Int = mmkv?.decodeInt(key, defaultValue) ?: defaultValue

    /** The value comes first, as every caller passes it. */
    @JvmStatic
    fun putInt(value: Int, key: String) = put(key, value)
}
