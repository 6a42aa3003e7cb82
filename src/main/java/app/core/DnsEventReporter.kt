package app.core

import android.content.Context
import android.text.TextUtils
import com.umeng.analytics.MobclickAgent

/**
 * @Description: dns监听及统计上报埋点
 *
 */
class DnsEventReporter {

    companion object {
        @JvmStatic
        fun reportEvent(context: Context?, eventId: String?) {
            if (context != null && !TextUtils.isEmpty(eventId)) {
                try {
                    val isOldUser = KeyValueStore.getBoolean("KEY_IS_OLD_USER", false)
                    val map: HashMap<String, String> = HashMap<String, String>()
                    map.put("type", if (isOldUser) "old" else "new")
                    MobclickAgent.onEvent(context.applicationContext, eventId, map)
                } catch (ignored: java.lang.Exception) {
                }
            }
        }
    }
}
