/*
 * Starts the ad layer through a lazily created singleton. init gathers app name, channel, user id,
 * traffic group, platform app ids and an optional local JSON config into one map. It then picks
 * the first adapter class that loads, installs it in AdManager, starts AdManager and flushes
 * pending reports. preload is called separately with an Activity and asks AdManager to preload
 * reward, full-screen and feed slots. Most ids fall back to a fixed literal when the config, its
 * aid_list or the id itself is missing or empty.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.garrilix.common.ad.report.AdReportHelper
import com.garrilix.common.ad.report.net.AdReportOutbox
import com.garrilix.common.app.JlApp
import com.garrilix.gromore.adapter.GromoreAdapter
import com.garrilix.lib_ad_garrilix_interface.constans.AdType
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import org.json.JSONException
import org.json.JSONObject

class AdSdkInitializer private constructor() {

    /**
     * The lazy delegate is synchronized by default, so every caller gets the same object, created
     * on first access.
     */
    companion object {
        @JvmStatic
        val instance: AdSdkInitializer by lazy { AdSdkInitializer() }
    }

    val TAG: String
        get() = LogTags.TAG

    /**
     * Returns the text after the last slash, e.g. "cdn/x/cfg.json" gives "cfg.json". Returns an
     * empty string for empty input, for input with no slash, for a slash only at index 0
     * ("/cfg.json") and for a trailing slash ("cdn/").
     */
    fun getFileNameByUrl(url: String): String {
        if (!TextUtils.isEmpty(url)) {
            val lastSlashIndex = url.lastIndexOf("/")
            if (lastSlashIndex > 0 && lastSlashIndex < url.length - 1) {
                return url.substring(lastSlashIndex + 1)
            }
        }
        return ""
    }


    /**
     * Opens the asset named by getFileNameByUrl and parses it as one JSONObject. A blank name
     * returns null before assets are touched.
     */
    fun parseAssetsJson(context: Context): JSONObject? {
        val fileName = getFileNameByUrl("")
        if (fileName.isBlank()) {
            return null
        }
        val jsonText = StringBuilder()
        try {
            // Lines are joined without separators, which JSON tolerates because newlines between
            // tokens are only whitespace. The use blocks close the reader and stream even when
            // reading fails.
            context.assets.open(fileName).use { inputStream ->
                BufferedReader(
                    InputStreamReader(inputStream, Charsets.UTF_8)
                ).use { reader ->
                    while (true) {
                        val line = reader.readLine()
                        if (line != null) {
                            jsonText.append(line)
                        } else {
                            break
                        }
                    }
                }
            }
        } catch (e: IOException) {
        }
        // An IOException is swallowed above, so a missing asset leaves the text empty or partial.
        // The parse then throws JSONException, which is turned into null instead of propagating.
        return try {
            val jsonObject = JSONObject(jsonText.toString())
            jsonObject
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * Builds one request per ad type and passes the list to AdManager in this order: reward with
     * three ids, then full-screen and feed with one id each.
     */
    fun preload(activity: Activity) {
        val preloads = ArrayList<AdSlotRequest>()
        // The first reward id is always the fixed literal. The five-second id falls back to an
        // empty string, not to a literal id.
        preloads.add(
            AdSlotRequest(
                AdType.REWARD,
                arrayListOf(
                    "YOUR_REWARD_AD_ID",
                    if (AdConfigHolder.getConfig() != null && AdConfigHolder.getConfig().aid_list != null && !TextUtils.isEmpty(
                            AdConfigHolder.getConfig().aid_list.skip_reward_id
                        )
                    ) AdConfigHolder.getConfig().aid_list.skip_reward_id else "YOUR_REWARD_AD_ID",
                    if (AdConfigHolder.getConfig() != null && AdConfigHolder.getConfig().aid_list != null && !TextUtils.isEmpty(
                            AdConfigHolder.getConfig().aid_list.five_s_reward_id
                        )
                    ) AdConfigHolder.getConfig().aid_list.five_s_reward_id else "",
                )
            )
        )
        preloads.add(
            AdSlotRequest(
                AdType.INTERFULL,
                arrayListOf(
                    if (AdConfigHolder.getConfig() != null && AdConfigHolder.getConfig().aid_list != null && !TextUtils.isEmpty(
                            AdConfigHolder.getConfig().aid_list.cqp_id
                        )
                    ) AdConfigHolder.getConfig().aid_list.cqp_id else "YOUR_FULL_SCREEN_AD_ID",
                )
            )
        )
        preloads.add(
            AdSlotRequest(
                AdType.FEED,
                arrayListOf(
                    if (AdConfigHolder.getConfig() != null && AdConfigHolder.getConfig().aid_list != null && !TextUtils.isEmpty(
                            AdConfigHolder.getConfig().aid_list.feed_id
                        )
                    ) AdConfigHolder.getConfig().aid_list.feed_id else "YOUR_FEED_AD_ID",
                )
            )
        )
        AdManager.preload(activity, preloads)
    }

    /**
     * Requires AppConfigStore.config to be set: each !! read throws NullPointerException
     * otherwise, before initCallback is ever called.
     */
    fun init(application: Application, initCallback: AdInitListener) {
        val map = HashMap<String, String>()
        val liuliang_group_key = AppConfigStore.config!!.liuliang_group_key
        val liuliang_group_value = AppConfigStore.config!!.liuliang_group_value
        // customGroup carries the traffic-group pair only when both key and value are non-null;
        // otherwise an empty map is sent.
        if (liuliang_group_key != null && liuliang_group_value != null) {
            map[liuliang_group_key] = liuliang_group_value
        }
        val hashMap = HashMap<String, Any>()
        hashMap["ecpm_skip_threshold"] = AppConfigStore.config!!.jiliad_ecpm_skip_threshold
        hashMap["appName"] = "一箭万事顺"
        hashMap["channel"] = JlApp.instance.channel
        hashMap["userId"] = AdReportHelper.uid()
        hashMap["customGroup"] = map

        // 配置
        val appIdConfig = AdIdConfigCache.adIdConfig
        // Assigned before the read below, because the value is read back through
        // AdIdConfigCache.bean, the object just assigned and null-checked as appIdConfig.
        AdIdConfigCache.bean = appIdConfig
        val topon_appId: String = if (appIdConfig != null && appIdConfig.aid_list != null && !TextUtils.isEmpty(
                AdIdConfigCache.bean!!.topon_app_id
            )
        ) AdIdConfigCache.bean!!.topon_app_id else "YOUR_TOPON_APP_ID"
        hashMap["topon_appId"] = topon_appId
        // Same pattern as the app id above: re-reads adIdConfig and points bean at it, so the key
        // is read from the object that passed the null checks.
        val appKeyConfig = AdIdConfigCache.adIdConfig
        AdIdConfigCache.bean = appKeyConfig
        val topon_appKey: String =
            if (appKeyConfig != null && appKeyConfig.aid_list != null && !TextUtils.isEmpty(
                    AdIdConfigCache.bean!!.topon_app_key
                )
            ) AdIdConfigCache.bean!!.topon_app_key else "YOUR_TOPON_APP_KEY"
        hashMap["topon_appKey"] = topon_appKey

        val tobid_appId: String = "YOUR_TOBID_APP_ID"
        hashMap["tobid_appId"] = tobid_appId

        val TT_app_id: String =
            if (AdConfigHolder.getConfig() != null && AdConfigHolder.getConfig().aid_list != null && !TextUtils.isEmpty(
                    AdConfigHolder.getConfig().aid_list.TT_app_id
                )
            ) AdConfigHolder.getConfig().aid_list.TT_app_id else "YOUR_GROMORE_APP_ID"
        hashMap["gromore_appId"] = TT_app_id

        // The key is added only when the asset parses. A null result leaves it out of the map
        // entirely rather than storing null.
        val jSONObject: JSONObject? = parseAssetsJson(application)
        if (jSONObject != null) {
            hashMap["gromore_customLocalConfig"] = jSONObject
        }
        // 依次尝试 Topon、Gromore、Ohayoo 适配器，都不存在时使用空实现
        val adAdapter = try {
            (try {
                // Class.forName runs first, so a missing class throws ClassNotFoundException and
                // the next candidate is tried. Only a class that was found is instantiated.
                Class.forName("com.garrilix.topon.adapter.ToponJlAdapter")
                Class.forName("com.garrilix.topon.adapter.ToponJlAdapter").newInstance()
            } catch (e: ClassNotFoundException) {
                try {
                    GromoreAdapter::class.java.newInstance()
                } catch (e: ClassNotFoundException) {
                    try {
                        Class.forName("com.garrilix.ohayoo.adapter.OhayooAdapter")
                        Class.forName("com.garrilix.ohayoo.adapter.OhayooAdapter").newInstance()
                    } catch (e: ClassNotFoundException) {
                        NoOpAdapter()
                    }
                }
            }) as AdAdapter
        } catch (e: ReflectiveOperationException) {
            // Any reflective, runtime (including a ClassCastException from the AdAdapter cast) or
            // linkage error ends init here with onFail("-1", ...). In that case no adapter is
            // installed and AdManager is not started.
            initCallback.onFail("-1", "广告SDK适配器创建失败")
            return
        } catch (e: RuntimeException) {
            initCallback.onFail("-1", "广告SDK适配器创建失败")
            return
        } catch (e: LinkageError) {
            initCallback.onFail("-1", "广告SDK适配器创建失败")
            return
        }
        // The adapter is installed before AdManager.init receives the parameter map, the callback
        // and a new DefaultAdListener.
        AdManager.setAdapter(adAdapter)
        AdManager.init(application, hashMap, initCallback, DefaultAdListener(), false)
        // The finish reports an earlier run left behind, parked ones too, go out as the ad layer starts.
        AdReportOutbox.flushPending(application)
    }

}
