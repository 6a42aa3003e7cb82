package app.core

/** Applies the fetched config for its manager, with the reply's status and message. */
class ConfigResponseCallback(
    private val manager: AppConfigManager,
    private val code: Int,
    private val message: String?,
) : Runnable {
    override fun run() = AppConfigManager.applyConfig(manager, code, message)
}
