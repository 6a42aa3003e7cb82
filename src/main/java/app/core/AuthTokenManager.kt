/*
 * Sends a POST to Users/authToken with the uid as the only parameter, or an empty string when
 * there is none, and hands the reply to DnsEventReporter.
 */
package app.core

import com.garrilix.mvvm.secure.NetHelp
import java.util.TreeMap

object AuthTokenManager {

    private val TAG = "AuthToken"

    @JvmStatic
    fun requestAuthToken() {
        NetHelp.request(
            path = "Users/authToken",
            methodType = "POST",
            encrypt = "3",
            params = TreeMap<String, String>().apply {
                put("uid", ApdidManager.getUid() ?: "")
            },
            callback = DnsEventReporter()
        )
    }
}
