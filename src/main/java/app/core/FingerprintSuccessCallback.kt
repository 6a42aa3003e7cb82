package app.core

import android.util.Log
import com.prilarix.sdk.http.RetrofitApiManager
import java.util.TreeMap

/**
 * Kind 0: the start's device fingerprint came back. Kind 1: a sign-in's code came back, Alipay's auth code, sent to the server to bind Alipay for the
 * binding's withdraw; the server's answer goes to the binding's handler.
 */
class FingerprintSuccessCallback(private val target: Any, private val kind: Int) : (String?) -> Unit {
    override fun invoke(code: String?) {
        if (kind == 0) {
            Log.i("JlApp", "device fingerprint ready: ${!code.isNullOrEmpty()}")
            return
        }
        val binding = target as ClassFieldBinding
        val handler = binding.handler ?: return
        val params = TreeMap<String, String>()
        params["uid"] = ApdidManager.getUid() ?: ""
        params["auth_code"] = code ?: ""
        handler.fingerprintMap?.enqueueWithHandler(
            RetrofitApiManager.getInstance().getApiService(AliPayAuthApi::class.java).requestGetALiPayAuth("requestGetALiPayAuth", StatusBarUtils.addSign(params)),
            handler
        )
    }
}
