package app.core

import android.widget.Toast
import com.cocos.lib.JsbBridge
import com.garrilix.common.app.JlApp
import com.like.xx.AppActivity

/**
 * Kind 7 runs on the game thread and hands one message to the game script, then tells the callback
 * whether it was delivered: phase 4 means the sending activity stopped being the active one on the
 * way, phase 5 that the bridge threw. Any other kind shows a toast of String.format(message, args),
 * where the first argument is the toast length (0 short, 1 long).
 */
class DelegatedCallTask private constructor(
    private val activity: AppActivity?,
    private val method: String,
    private val data: String,
    private val callback: ((Boolean) -> Unit)?,
    private val length: Int,
    private val args: Array<Any>,
    private val kind: Int,
) : Runnable {

    constructor(activity: AppActivity, method: String, data: String, callback: ((Boolean) -> Unit)?, kind: Int) :
        this(activity, method, data, callback, 0, emptyArray(), kind)

    constructor(length: Int, message: String, args: Array<Any>) :
        this(null, message, "", null, length, args, 1)

    override fun run() {
        if (kind != 7) {
            val text = if (args.isEmpty()) method else String.format(method, *args)
            Toast.makeText(JlApp.instance, text, if (length == 1) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
            return
        }
        val host = activity!!
        if (!host.isActiveInstance()) {
            TraceEventLogger.logDropped(method, data, host.instanceId, "owner_released")
            AppActivity.reportBridgeError(method, 1503, 4, data.length)
            AppActivity.invokeCallbackSafely(callback, false)
            return
        }
        try {
            JsbBridge.sendToScript(method, data)
        } catch (e: RuntimeException) {
            TraceEventLogger.logDropped(method, data, host.instanceId, "send_failed")
            AppActivity.reportBridgeError(method, 1503, 5, data.length)
            AppActivity.invokeCallbackSafely(callback, false)
            return
        }
        TraceEventLogger.writeEvent(host.instanceId, "OUT_SENT", method, data, null)
        AppActivity.invokeCallbackSafely(callback, true)
    }
}
