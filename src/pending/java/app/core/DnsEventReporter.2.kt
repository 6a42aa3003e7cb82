// Piece of app/core/DnsEventReporter.kt: the network-type part (getNetworkType, which nothing calls), which waits
// here for Alipay's network-type enum (com.alipay.sdk.m.y.i, obfuscated, not served) and for
// NetworkUtils.getNetworkInfo (in NetworkUtils.2.kt); it goes back into DnsEventReporter.kt, with its imports, once
// they compile.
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
class DnsEventReporter {

    companion object {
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
