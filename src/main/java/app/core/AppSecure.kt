package app.core

import android.content.Context

/** The security session the app config opens: the app key and the user it belongs to. */
object AppSecure {
    @JvmField
    var appKey: String = ""

    @JvmField
    var uid: String = ""

    @JvmStatic
    fun init(context: Context, appKey: String, uid: String?, debug: Boolean) {
        this.appKey = appKey
        this.uid = uid.orEmpty()
    }
}
