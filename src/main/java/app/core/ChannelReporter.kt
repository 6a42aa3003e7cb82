/*
 * Resolves a distribution channel string by reading a JSON object stored in the installed APK
 * through CompatUtils.readChannelFromApk and taking its "channel" key, with the remaining keys
 * kept beside it in a ChannelInfo. A missing path, absent data, JSON error or empty value falls
 * back to DEFAULT_CHANNEL, so the getter never returns null or empty. The APK is read again on
 * every access of channel.
 */
package app.core

import android.text.TextUtils
import com.garrilix.common.app.JlApp
import java.io.File
import org.json.JSONException
import org.json.JSONObject

/**
 * 渠道统计
 */
class ChannelReporter() {

    companion object {

        private const val DEFAULT_CHANNEL = "273772"

        @JvmStatic
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ChannelReporter()
        }

        @JvmStatic
        val channel: String
            get() {
                val instance = instance
                val app = JlApp.instance.applicationContext
                var channelInfo: ChannelInfo? = null
                var apkPath: String? = null
                try {
                    val appInfo = app.applicationInfo
                    // A null applicationInfo falls back to packageResourcePath; any Throwable
                    // leaves apkPath null, which skips the APK read and ends in the default.
                    apkPath = if (appInfo == null) app.packageResourcePath else appInfo.sourceDir
                } catch (e: Throwable) {
                }
                if (!apkPath.isNullOrEmpty()) {
                    // The channel data is stored as a JSON object inside the APK
                    val apkChannelMap: HashMap<String, String>? = try {
                        val json = CompatUtils.readChannelFromApk(File(apkPath))
                        if (json != null) {
                            val jsonObject = JSONObject(json)
                            val map = HashMap<String, String>()
                            for (key in jsonObject.keys()) {
                                map[key.toString()] = jsonObject.getString(key.toString())
                            }
                            map
                        } else {
                            null
                        }
                    } catch (e: JSONException) {
                        null
                    }
                    if (apkChannelMap != null) {
                        val channelValue = apkChannelMap["channel"]
                        // Removing "channel" leaves only the extra keys in the map, e.g.
                        // {"channel":"abc","src":"x"} gives channel "abc" with extras {src=x}.
                        apkChannelMap.remove("channel")
                        channelInfo = ChannelInfo(channelValue, apkChannelMap)
                    }
                }
                val primary = channelInfo?.channel
                // The first check covers a missing or empty "channel" key; the second guards the
                // non-null assertion below.
                val result = if (channelInfo != null && !TextUtils.isEmpty(primary)) primary else DEFAULT_CHANNEL
                return if (TextUtils.isEmpty(result)) DEFAULT_CHANNEL else result!!
            }

    }
}
