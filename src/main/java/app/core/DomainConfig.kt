package app.core

import com.prilarix.sdk.http.RetrofitApiManager
import okhttp3.HttpUrl.Companion.toHttpUrl

/** The app server's domain, the host of RetrofitApiManager's base URL. */
object DomainConfig {
    @JvmField
    val domainName: String = RetrofitApiManager.BASE_URL.toHttpUrl().host
}
