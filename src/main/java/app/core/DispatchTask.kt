/*
 * Runnable that holds an untyped target and payload plus an integer opcode; run() casts both to
 * the types that opcode expects and passes them to one fixed call. Each opcode must be built with
 * matching objects, since a wrong type makes the cast throw inside run(). Branches cover ad show
 * failure, splash tokens, ad startup, permission checks, QUIC warmup, DNS refresh and OAID
 * delivery.
 */
package app.core

import android.app.Activity
import com.daltalin.gm.viewmodel.manager.GMAdManager
import com.daltalin.gm.viewmodel.manager.GMSystemManager
import com.garrilix.common.ad.Mode4WarmupController
import com.garrilix.wrapper.ad.reward.RewardAdCache
import com.garrilix.wrapper.ad.reward.ShowTask
import com.garrilix.wrapper.ad.splash.SplashAdManager
import com.prilarix.sdk.http.CronetEngineManager
import org.chromium.net.CronetEngine

class DispatchTask(
    val target: Any?,
    val payload: Any?,
    val opcode: Int,
) : Runnable {
    /**
     * Generic casts such as List<String> check only the raw type at run time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (opcode) {
            5 -> RewardAdCache.failShow(
                target as String,
                payload as ShowTask,
                6,
            )

            // The two-argument remove deletes the entry only while the key still maps to this
            // exact payload.
            6 -> SplashAdManager.splashTokens.remove(target as String, payload)
            16 -> {
                val activity = target as Activity
                val manager = payload as GMAdManager
                // A finishing or destroyed Activity gets no warmup; the manager's initialized flag
                // is reset and status 2 with 6L is reported instead.
                if (activity.isFinishing || activity.isDestroyed) {
                    manager.initialized.set(false)
                    manager.reportStatus(2, 6L)
                } else {
                    Mode4WarmupController.startAutoInit(activity)
                }
            }
            17 -> (target as GMSystemManager).checkAppListPermission(payload as String?)
            7 -> CronetEngineManager.runQuicWarmup(target as List<String>, payload as CronetEngine)
            8 -> {
                val resolver = target as HttpDnsResolver
                val domain = payload as String

                // The finally clears the domain from refreshing after a success, an empty result
                // or an exception alike.
                try {
                    val record = resolver.fetchRecord(domain)
                    // A null record or an empty address list counts as a failure, just like a
                    // thrown exception.
                    if (record != null && record.addresses.isNotEmpty()) {
                        resolver.saveRecord(record)
                        resolver.registerSuccess()
                        record.addresses.toString()
                    } else {
                        resolver.registerFailure()
                    }
                } catch (e: Exception) {
                    resolver.registerFailure()
                } finally {
                    resolver.refreshing.remove(domain)
                }
            }
            25 -> (target as OaidHost).deliverOaid(payload as com.garrilix.fingerprint.oaid.IGetter)
            26 -> (target as HonorOaidConnection).let { connection ->
                connection.getter.onOAIDGetError(payload as Exception)
            }

        }
    }
}
