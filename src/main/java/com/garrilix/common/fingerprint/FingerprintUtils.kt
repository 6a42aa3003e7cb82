package com.garrilix.common.fingerprint

/**
 * The app's door to the fingerprint SDK: the uid its reports belong to.
 */
object FingerprintUtils {
    /** The signed-in uid; "" when signed out. */
    @Volatile
    @JvmStatic
    var uid: String = ""

    @JvmStatic
    fun onUidAvailable(uid: String) {
        this.uid = uid
    }

    @JvmStatic
    fun onUidCleared() {
        uid = ""
    }
}
