// Piece of app/core/DnsEventReporter.kt: the DNS lookup, listener and network-type parts, which wait
// here until their classes compile; each goes back into DnsEventReporter.kt, with its imports, once they do.
package app.core

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import com.alipay.sdk.m.y.i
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

        // reportEvent is in DnsEventReporter.kt, less its first line, which waits here:
        //             val adIdConfigBean: AdIdConfigBean? = AdConfigCache.config
        @JvmStatic
        fun getNetworkType(context: Context): i? {
            var networkType = i.NONE
            try {
                val networkInfo = NetworkUtils.getNetworkInfo(context)
                if (networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                    networkType = i.a(networkInfo.subtype)
                } else if (networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    networkType = i.WIFI
                }
            } catch (ignored: java.lang.Exception) {
            }
            return networkType
        }

    }


}
