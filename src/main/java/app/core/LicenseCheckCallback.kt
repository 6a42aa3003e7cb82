package app.core

import com.daltalin.gm.viewmodel.manager.GMConfigManager

/**
 * Hears the config fetch (AppConfigManager.configListener) that GMConfigManager.checkLicense starts
 * for an old config: once the config is ready, the game host goes on as with a new one.
 */
open class LicenseCheckCallback(
    private val manager: GMConfigManager?,
    private val callback: LicenseCallback?,
) : FailureListener {
    constructor() : this(null, null)

    open fun onConfigReady() {
        if (manager != null && callback != null) manager.applyNewConfig(callback)
    }

    override fun onSuccess(code: Int, message: String?) {}

    override fun onFail(code: Int, message: String?) {}
}
