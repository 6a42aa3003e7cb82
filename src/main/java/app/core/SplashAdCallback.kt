package app.core

import com.daltalin.gm.viewmodel.manager.GMAdManager

/**
 * The game host's launch splash: however it ends (shown, skipped, failed or switched off), the game
 * is told to start. [kind] 6 is the game host.
 */
class SplashAdCallback(private val manager: GMAdManager, private val kind: Int) : AdCallback {
    override fun onSuccess(ecpm: String?, showId: String?) = manager.sendStartRequest()

    override fun onFail(code: String?, message: String?, ecpm: String?) = manager.sendStartRequest()

    override fun onSkip(ecpm: String?, showId: String?) = manager.sendStartRequest()
}
