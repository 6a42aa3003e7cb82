package app.core

import com.google.gson.Gson
import org.json.JSONArray

/**
 * 广告开关表：由 AppConfigManager.applyConfig 用下发的 ad_switch_list 填充，
 * 每项形如 {"key": "reward_ad", "open": 1}。
 */
object AdSwitchStore {
    @JvmField
    val gson = Gson()

    @JvmField
    @Volatile
    var switchMap: Map<String, Boolean> = emptyMap()

    /** Returns null when the text is not a JSON array; items without a key are skipped. */
    @JvmStatic
    fun parseSwitchMap(json: String): Map<String, Boolean>? {
        val array = try {
            JSONArray(json)
        } catch (e: org.json.JSONException) {
            return null
        }
        val map = HashMap<String, Boolean>()
        for (i in 0 until array.length()) {
            val item = array.optJSONObject(i) ?: continue
            val key = item.optString("key")
            if (key.isEmpty()) continue
            map[key] = item.optInt("open", if (item.optBoolean("open")) 1 else 0) == 1
        }
        return map
    }
}
