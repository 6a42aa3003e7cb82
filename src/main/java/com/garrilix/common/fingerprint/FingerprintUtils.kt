package com.garrilix.common.fingerprint

import android.content.Context
import com.garrilix.fingerprint.FingerprintSDK

/**
 * The app's door to the fingerprint SDK: starts it against the fingerprint server, asks for the device id,
 * and keeps the uid its reports belong to.
 */
object FingerprintUtils {
    /** The system property that points the SDK at a fingerprint server; see README. */
    const val SERVER_URL_PROPERTY = "jl.fingerprint.url"
    const val DEFAULT_SERVER_URL = "http://127.0.0.1:18765/fingerprint"

    /** The signed-in uid; "" when signed out. */
    @Volatile
    @JvmStatic
    var uid: String = ""

    @JvmStatic
    fun init(context: Context) {
        val url = System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL)
        FingerprintSDK.init(context, FingerprintSDK.Config.Builder().serverUrl(url).build())
    }

    /** The device id (the report token when the server gave no id) on the main thread, or the error's message. */
    @JvmStatic
    fun getFingerprint(success: (String?) -> Unit, failure: (String) -> Unit) {
        val sdk = try {
            FingerprintSDK.getInstance()
        } catch (e: IllegalStateException) {
            failure(e.message.orEmpty())
            return
        }
        sdk.getFingerprint(object : FingerprintSDK.Callback {
            override fun onSuccess(deviceId: String?) = success(deviceId)
            override fun onError(code: Int, message: String?) = failure(message.orEmpty())
        })
    }

    /** The OAID as logs may show it: its first and last four characters. */
    @JvmStatic
    fun mask(oaid: String?): String {
        if (oaid == null || oaid.length <= 8) return "****"
        return oaid.take(4) + "****" + oaid.takeLast(4)
    }

    @JvmStatic
    fun onUidAvailable(uid: String) {
        this.uid = uid
    }

    @JvmStatic
    fun onUidCleared() {
        uid = ""
    }
}
