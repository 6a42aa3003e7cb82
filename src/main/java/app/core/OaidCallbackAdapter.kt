/*
 * Bridges FingerprintSDK OAID callbacks to two Kotlin lambdas, passing the oaid string and the
 * error message through.
 */
package app.core

import com.garrilix.common.fingerprint.FingerprintUtils
import com.garrilix.fingerprint.FingerprintSDK

class OaidCallbackAdapter(
    private val onOaid: (String) -> Unit,
    private val onError: (String) -> Unit
) : FingerprintSDK.OaidCallback {

    override fun onSuccess(oaid: String) {
        FingerprintUtils.mask(oaid)
        onOaid(oaid)
    }

    override fun onError(message: String) {
        onError.invoke(message)
    }
}
