package app.core

/** Hands the config request's reply to its AppConfigManager with the request's session, start time and uid. */
class ResponseHandler(
    private val manager: AppConfigManager,
    private val token: SessionToken,
    private val startTime: Long,
    private val uid: String?,
) : ResultCallback2 {
    override fun onSuccess(data: Any?, code: Int, msg: String?) {
        manager.handleResponse(data, code, msg, token, startTime, uid)
    }

    override fun onFailed(failed: Boolean, code: Int, msg: String?) {
        manager.onFailed(failed, code, msg.orEmpty())
    }
}
