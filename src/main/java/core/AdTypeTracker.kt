package core

import com.garrilix.lib_ad_garrilix_interface.constans.AdType

/** The type of the ad the app asked for last (the launch splash tracks its request here). */
object AdTypeTracker {
    @Volatile
    var lastType: AdType? = null

    fun track(type: AdType) {
        lastType = type
    }
}
