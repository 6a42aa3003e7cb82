package app.core

/** Hears that the fetched app config is ready (AppConfigManager.configListener). */
open class LicenseCheckCallback : FailureListener {
    open fun onConfigReady() {}

    override fun onSuccess(code: Int, message: String?) {}

    override fun onFail(code: Int, message: String?) {}
}
