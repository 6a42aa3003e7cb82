package com.daltalin.gm.viewmodel

import android.app.Activity
import app.core.ActivityHolder
import app.core.BridgeContext
import app.core.LicenseCallback
import com.daltalin.gm.viewmodel.manager.GMAdManager
import com.daltalin.gm.viewmodel.manager.GMConfigManager
import com.daltalin.gm.viewmodel.manager.GMNetworkManager
import com.daltalin.gm.viewmodel.manager.GMSecurityManager
import com.daltalin.gm.viewmodel.manager.GMSystemManager
import com.like.xx.AppActivity
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * The game host's hub: owns the five GM managers and is their BridgeContext. Its request session is
 * the owning activity's id, so results that arrive after detach are dropped.
 */
class AppViewModel : BridgeContext {
    var listener: ActivityHolder? = null
    var activityRef: WeakReference<AppActivity>? = null
    var ownerId: Long = 0
    var pendingToken: Long = Long.MIN_VALUE
    var newConfig = false

    override val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val networkManager by lazy { GMNetworkManager(this) }
    private val securityManager by lazy { GMSecurityManager(this, networkManager) }
    private val systemManager by lazy { GMSystemManager(this) }
    private val configManager by lazy { GMConfigManager(this) }
    private val adManager by lazy {
        GMAdManager(this) { isSceneReport, requestId, sceneCode, details ->
            securityManager.startDetectionReport(requestId, sceneCode, details, isSceneReport)
        }
    }

    override val activity: Activity?
        get() = activityRef?.get()

    override val activityProvider: () -> Activity? = { activity }

    override fun activityHolder(): ActivityHolder? = if (activity != null) listener else null

    override fun getJsRequestSessionId(): Long = ownerId

    fun attach(host: AppActivity) {
        activityRef = WeakReference(host)
    }

    /** Lets go of the activity, if [instanceId] still owns this model, and cancels its work. */
    fun detach(instanceId: Long) {
        if (ownerId != instanceId) return
        ownerId = 0
        listener = null
        activityRef = null
        scope.cancel()
    }

    fun networkManager() = networkManager
    fun securityManager() = securityManager
    fun systemManager() = systemManager
    fun configManager() = configManager
    fun adManager() = adManager

    /** Runs the licence and config check again, as at start. */
    fun recoverLicense() {
        configManager.checkLicense(LicenseCallback(this))
    }
}
