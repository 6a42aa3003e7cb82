package app.core

import android.text.TextUtils
import com.garrilix.common.app.JlApp
import com.luck.picture.libTool.SelectorPreviewFragment
import java.io.File
import org.json.JSONException
import org.json.JSONObject

/**
 * 渠道统计
 */
class ChannelReporter() : ContextKey, PreviewCallback {

    constructor(fragment: SelectorPreviewFragment) : this()

    companion object {

        // Fallback used when the APK carries no channel data, its JSON cannot be parsed, or its
        // "channel" entry is empty.
        private const val DEFAULT_CHANNEL = "273772"

        // Looked up by CoroutineBridge.runBlocking as the coroutine context key for the
        // interceptor.
        @JvmField
        val interceptorKey = ChannelReporter()

        @JvmField
        val sharedKey = ChannelReporter()

        @JvmStatic
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ChannelReporter()
        }

        // Recomputed on every read, so each access reopens and parses the APK. It never returns
        // null or an empty string.
        @JvmStatic
        val channel: String
            get() {
                val instance = instance
                val app = JlApp.instance.applicationContext
                var channelInfo: ChannelInfo? = null
                var apkPath: String? = null
                try {
                    val appInfo = app.applicationInfo
                    // Uses packageResourcePath when applicationInfo is null. Any error here leaves
                    // apkPath null and goes to the fallback.
                    apkPath = if (appInfo == null) app.packageResourcePath else appInfo.sourceDir
                } catch (e: Throwable) {
                }
                if (!apkPath.isNullOrEmpty()) {
                    // The channel data is stored as a JSON object inside the APK
                    val apkChannelMap: HashMap<String, String>? = try {
                        val json = ApkChannelReader.readChannelJson(File(apkPath))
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
                        // Removing "channel" leaves only the extra entries in the map passed to
                        // ChannelInfo.
                        apkChannelMap.remove("channel")
                        channelInfo = ChannelInfo(channelValue, apkChannelMap)
                    }
                }
                val primary = channelInfo?.channel as String?
                val result = if (channelInfo != null && !TextUtils.isEmpty(primary)) primary else DEFAULT_CHANNEL
                // result is non-empty at this point, so it cannot be null.
                return if (TextUtils.isEmpty(result)) DEFAULT_CHANNEL else result!!
            }

        @JvmField
        var launchReported = false
    }

    /**
     * Launch上报
     */
    @Synchronized
    fun reportLaunch() {
        // The flag is set before the report is sent, so a report that throws is not retried.
        if (launchReported) return
        launchReported = true
        val reporter = EventReporter("launch_app")
        reporter.eventVersion = "2"
        reporter.extra = null
        reporter.report("Convert:EventReporterV2")
    }
}
