/*
 * Fills per-channel tables of privacy, user-agreement and SDK-list URLs from AdSettings.appConfig
 * once, when the object is first used. Lookups are keyed by ChannelReporter.channel. When a
 * channel has no entry, or an empty one, the base URLs from downloadRequest are used instead, with
 * the channel appended as a query parameter.
 */
package app.core

/**
 * 渠道差异化 URL
 * 根据渠道返回不同的用户协议和隐私政策地址
 */
object ChannelUrls {

    val privacyUrls = HashMap<String, String>()
    val userUrls = HashMap<String, String>()
    val sdkCatalogUrls = HashMap<String, String>()

    val privacyBaseUrl: String
    val userBaseUrl: String
    val sdkCatalogBaseUrl: String

    /**
     * Each channel id gets one put per map. A new channel needs entries in all three maps, or its
     * lookups fall back to the base URLs.
     */
    init {
        val defaultConfig = AdSettings.appConfig
        val downloadRequest = defaultConfig.downloadRequest
        privacyBaseUrl = downloadRequest.privacyBaseUrl
        userBaseUrl = downloadRequest.userBaseUrl
        sdkCatalogBaseUrl = downloadRequest.sdkCatalogBaseUrl

        val config = AdSettings.appConfig
        // 渠道 "0" - 百度
        privacyUrls.put("0", config.baidu.privacy)
        userUrls.put("0", config.baidu.user)
        sdkCatalogUrls.put("0", config.baidu.sdkCatalog)

        // 渠道 "273778" - 今日头条
        privacyUrls.put("273778", config.toutiao.privacy)
        userUrls.put("273778", config.toutiao.user)
        sdkCatalogUrls.put("273778", config.toutiao.sdkCatalog)

        // 渠道 "273774" - OPPO
        privacyUrls.put("273774", config.oppo.privacy)
        userUrls.put("273774", config.oppo.user)
        sdkCatalogUrls.put("273774", config.oppo.sdkCatalog)

        // 渠道 "273775" - vivo
        privacyUrls.put("273775", config.vivo.privacy)
        userUrls.put("273775", config.vivo.user)
        sdkCatalogUrls.put("273775", config.vivo.sdkCatalog)

        // 渠道 "273776" - 华为
        privacyUrls.put("273776", config.huawei.privacy)
        userUrls.put("273776", config.huawei.user)
        sdkCatalogUrls.put("273776", config.huawei.sdkCatalog)
    }

    /**
     * 获取渠道对应的用户协议 URL
     */
    fun getUserUrl(): String {
        val channel = ChannelReporter.channel
        val url = userUrls[channel]
        // Example: an unknown channel "999" yields userBaseUrl + "&channel=999", so the base URL
        // must already contain a query string. A non-empty entry goes through
        // StringUtils2.appendChannel instead.
        return if (url.isNullOrEmpty()) {
            "$userBaseUrl&channel=${ChannelReporter.channel}"
        } else {
            StringUtils2.appendChannel(url, "&channel=", ChannelReporter.channel)
        }
    }

    /**
     * 获取渠道对应的隐私政策 URL
     */
    fun getPrivacyUrl(): String {
        // Same lookup and fallback as getUserUrl, using the privacy table and privacyBaseUrl.
        val channel = ChannelReporter.channel
        val url = privacyUrls[channel]
        return if (url.isNullOrEmpty()) {
            "$privacyBaseUrl&channel=${ChannelReporter.channel}"
        } else {
            StringUtils2.appendChannel(url, "&channel=", ChannelReporter.channel)
        }
    }
}
