/*
 * Reads device identifiers through the application context. Both IMEI calls share one helper that
 * turns a missing telephony service, a null answer or a refused call into "". The Android ID comes
 * from secure settings, and a null there becomes "".
 */
package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import com.garrilix.common.app.JlApp

/** Device identifiers for the config request; "" where the system does not give them to the app. */
object DeviceInfo {
    @JvmField
    var macAddress: String? = ""

    @JvmField
    var macAddressY: String? = ""

    @JvmStatic
    fun getImei(): String = imei { it.imei }

    @JvmStatic
    fun getImeiBySlot(slot: Int): String = imei { it.getImei(slot) }

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidId(): String =
        Settings.Secure.getString(JlApp.instance.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    /**
     * Only SecurityException and UnsupportedOperationException are caught; any other exception
     * from the read reaches the caller.
     */
    private fun imei(read: (TelephonyManager) -> String?): String = try {
        val manager = JlApp.instance.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        manager?.let(read).orEmpty()
    } catch (e: SecurityException) {
        ""
    } catch (e: UnsupportedOperationException) {
        ""
    }
}
