package app.core

import com.daltalin.gm.viewmodel.manager.GMNetworkManager
import com.like.xx.AppActivity
import com.prilarix.sdk.http.HttpErrorException
import com.prilarix.sdk.http.SubscriberResultListener
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

/**
 * The answer to one game httpsRequest. The server's data goes back to the game under the request's
 * callbackId, only while the page that asked is still there and only once; a JSON object is passed
 * as it is, anything else as {"data": ...}. A failure goes to [onFailure].
 */
class RequestCallback(
    private val host: String,
    private val weakThis: WeakReference<GMNetworkManager>,
    private val expectedSessionId: Long,
    private val manager: GMNetworkManager,
    private val requestId: Long,
    private val elapsedStart: Long,
    private val reportOnce: AtomicBoolean,
    private val callbackId: String,
    private val onFailure: (Int, String) -> Unit,
) : SubscriberResultListener<String> {

    override fun onSuccess(result: String?) {
        val current = weakThis.get() ?: return
        if (!GMNetworkManager.isCurrentRequest(current, expectedSessionId) ||
            !GMNetworkManager.reportElapsedOnce(manager, requestId, elapsedStart, 0, 0, reportOnce)
        ) {
            return
        }
        val data = try {
            JSONObject(result.orEmpty())
        } catch (e: Exception) {
            JSONObject().put("data", result.orEmpty())
        }
        current.ctx.activityHolder()?.let {
            (it as AppActivity).sendToJs("httpsRequest", BridgeContext.buildPayload(callbackId, data))
        }
    }

    override fun onError(e: HttpErrorException) = onFailure(e.code, e.message.orEmpty())

    override fun onSubscribe(d: Disposable) {}
}
