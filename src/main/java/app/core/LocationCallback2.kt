package app.core

import android.content.Context
import org.json.JSONObject

/**
 * Turns a location result into the JSON the game gets: {success, latitude, longitude, permission}
 * for a fix, {success: false, errorCode, errorMsg, permission} for an error. permission is
 * "fine", "coarse" or "none".
 */
class LocationCallback2(
    private val callback: (String) -> Unit,
    private val context: Context,
    private val permission: String,
) : LocationCallback {
    override fun onLocation(latitude: Double, longitude: Double) {
        callback(
            JSONObject()
                .put("success", true)
                .put("latitude", latitude)
                .put("longitude", longitude)
                .put("permission", permission)
                .toString()
        )
    }

    override fun onError(code: Int, msg: String) {
        callback(
            JSONObject()
                .put("success", false)
                .put("errorCode", code.toString())
                .put("errorMsg", msg)
                .put("permission", permission)
                .toString()
        )
    }
}
