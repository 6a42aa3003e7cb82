package app.core

import android.content.Context
import android.telephony.TelephonyManager

/** The device's SIM state for request parameters. */
object SimInfoProvider {
    /** 1 when a SIM card is ready, else 0. */
    @JvmStatic
    fun getSimCard(context: Context): Int {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return 0
        return if (manager.simState == TelephonyManager.SIM_STATE_READY) 1 else 0
    }
}
