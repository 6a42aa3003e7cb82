package app.core

import com.garrilix.mvvm.secure.NetHelp
import java.util.TreeMap

object AuthTokenManager {

    private val TAG = "AuthToken"

    @JvmStatic
    fun requestAuthToken() {
        NetHelp.request(
            requestUrl = "Users/authToken",
            requestMethod = "POST",
            requestType = "3",
            requestParam = TreeMap<String, String>().apply {
                // A missing uid is sent as an empty string, not omitted.
                put("uid", ApdidManager.getUid() ?: "")
            },
            callBack = DnsEventReporter()
        )
    }
}
