package app.core

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * What the GM managers get from the game host: the activity, the page's request session, a scope
 * for background work and the reply format {"requestId": id, "params": {...}}.
 */
interface BridgeContext {
    /** The game activity, or null once it is gone. */
    val activity: Activity?

    val activityProvider: () -> Activity?

    /** The activity that sends replies to the game, or null once it is gone. */
    fun activityHolder(): ActivityHolder?

    /** Changes when the page that made a request is gone, so its late results can be dropped. */
    fun getJsRequestSessionId(): Long

    val scope: CoroutineScope

    companion object {
        @JvmStatic
        fun buildPayload(requestId: String, params: JSONObject): String =
            JSONObject().put("requestId", requestId).put("params", params).toString()
    }
}
