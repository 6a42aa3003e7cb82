/*
 * Serves as an OkHttp Dns that resolves a short host list with InetAddress.getByName and sends
 * every other host to Dns.SYSTEM. It also implements an HTTP result listener and a picture-preview
 * listener whose callbacks do nothing or return false. getInstance lazily creates one shared
 * instance, and reportEvent sends analytics events tagged with the user type.
 */
package app.core

import android.content.Context
import android.text.TextUtils
import com.garrilix.common.bean.AdIdConfigBean
import com.prilarix.sdk.http.HttpErrorException
import com.prilarix.sdk.http.SubscriberResultListener
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.umeng.analytics.MobclickAgent
import io.reactivex.disposables.Disposable
import java.net.InetAddress
import java.net.UnknownHostException
import okhttp3.Dns

/**
 * @Description: dns监听及统计上报埋点
 *
 */
class DnsEventReporter : SubscriberResultListener<String>,
    OnExternalPreviewEventListener
    , Dns {

    // A listed host yields the single address from getByName, while Dns.SYSTEM returns all of a
    // host's addresses; both throw UnknownHostException on failure.
    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        val host = listOf(DomainConfig.domainName, "", "")
        return if (host.contains(hostname)) {
            listOf(InetAddress.getByName(hostname))
        } else {
            Dns.SYSTEM.lookup(hostname)
        }
    }

    override fun onError(e: HttpErrorException) {

    }

    override fun onLongPressDownload(context: Context, media: LocalMedia): Boolean {
        return false
    }

    override fun onPreviewDelete(position: Int) {
    }

    override fun onSuccess(json: String) {
    }

    override fun onSubscribe(d: Disposable) {
    }



    companion object {
        @JvmField
        var instance: DnsEventReporter? = null
        @JvmField
        var fallbackInstance: DnsEventReporter? = null

        /**
         * The second null test inside the lock keeps two racing threads from each creating an
         * instance.
         */
        @JvmStatic
        fun getInstance(): DnsEventReporter? {
            if (instance == null) {
                synchronized(DnsEventReporter::class.java) {
                    if (instance == null) {
                        instance = DnsEventReporter()
                    }
                }
            }
            return instance
        }

        /**
         * Does nothing for a null context or empty eventId. Otherwise it sends the stored old-user
         * flag, defaulting to "new", as the type attribute with the application context; any
         * exception is swallowed.
         */
        @JvmStatic
        fun reportEvent(context: Context?, eventId: String?) {
            if (context != null && !TextUtils.isEmpty(eventId)) {
                try {
                    val adIdConfigBean: AdIdConfigBean? = AdConfigHolder.config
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
