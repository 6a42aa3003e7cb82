package app.core

import com.daltalin.gm.databinding.ActivityWebGmBinding
import com.daltalin.gm.viewmodel.GameViewModel
import org.json.JSONObject

/**
 * The H5 game's ad outcome: kind 0 is the interstitial (onInterFullAdClose / onInterFullAdFail),
 * kind 1 a reward video (onAdClose / onAdFail), as the game host names them; each is called in
 * the page with {adScene, ...}.
 */
class AdRewardCallback(val viewModel: GameViewModel, val adScene: String, val kind: Int) : AdCallback {

    override fun onSuccess(ecpm: String?, showId: String?) {
        reply(if (kind == 0) "onInterFullAdClose" else "onAdClose", JSONObject().put("showEcpm", ecpm ?: "").put("showId", showId ?: ""))
    }

    override fun onFail(code: String?, message: String?, ecpm: String?) {
        reply(if (kind == 0) "onInterFullAdFail" else "onAdFail", JSONObject().put("errorCode", code ?: "").put("errorMsg", message ?: ""))
    }

    override fun onSkip(ecpm: String?, showId: String?) {
        reply(if (kind == 0) "onInterFullAdClose" else "onAdSkip", JSONObject().put("showEcpm", ecpm ?: "").put("showId", showId ?: ""))
    }

    private fun reply(method: String, params: JSONObject) {
        val host = viewModel.gameWebHost as? GameWebController ?: return
        params.put("adScene", adScene)
        host.activity.mDatabind.webView
            .loadUrl("javascript:$method(" + JSONObject.quote(params.toString()) + ")")
    }
}
