package app.core

import com.prilarix.sdk.http.RetrofitApiManager

/** The build's static settings: the splash progress colours and the agreement pages of each channel. */
object AdSettings {

    class ColorConfig(val hexColor: String?, val textColor: String?)

    class PageUrls(val privacy: String, val user: String, val sdkCatalog: String)

    class DownloadRequest(val privacyBaseUrl: String, val userBaseUrl: String, val sdkCatalogBaseUrl: String)

    /** A channel whose pages are empty uses the base pages of downloadRequest. */
    class ChannelConfig(val downloadRequest: DownloadRequest) {
        val baidu = PageUrls("", "", "")
        val toutiao = PageUrls("", "", "")
        val oppo = PageUrls("", "", "")
        val vivo = PageUrls("", "", "")
        val huawei = PageUrls("", "", "")
    }

    @JvmField
    val colorConfig = ColorConfig("#FFFFFF", "#FFFFFF")

    @JvmField
    val appConfig = ChannelConfig(
        DownloadRequest(
            RetrofitApiManager.BASE_URL + "agreement?type=privacy",
            RetrofitApiManager.BASE_URL + "agreement?type=user",
            RetrofitApiManager.BASE_URL + "agreement?type=sdk"
        )
    )
}
