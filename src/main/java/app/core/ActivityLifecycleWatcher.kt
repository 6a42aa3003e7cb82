/*
 * Watches activity lifecycle callbacks and, when the activity held weakly in activityRef is
 * destroyed, tears down the ad session tied to it; every other callback does nothing. Teardown
 * runs only if the session's showGate state can be moved from 0 to 2 at that moment, so it happens
 * at most once.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.garrilix.wrapper.ad.bidding.rri.RRIBiddingAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import java.lang.ref.WeakReference

internal class ActivityLifecycleWatcher(
    val activityRef: WeakReference<Activity>,
    val session: RRIBiddingAd,
    val application: Application,
    val scope: CoroutineScope
) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) {
        // Only the first transition of the gate from 0 to 2 tears the session down.
        if (activity !== activityRef.get() || !session.showGate.state.compareAndSet(0, 2)) {
            return
        }
        try {
            // Unregistering stops further callbacks to this watcher; any error here is swallowed
            // so cancellation and the failure report still run.
            application.unregisterActivityLifecycleCallbacks(this)
        } catch (e: RuntimeException) {
        } catch (e: LinkageError) {
        }
        // Cancelling the scope stops coroutines launched in it before the session learns of the
        // failure.
        scope.cancel()
        // Reports failure code -10 to the session with a message saying the host has been
        // destroyed.
        session.notifyFail(-10, "模式4广告宿主已销毁")
    }
}
