/*
 * Adapts a result lambda to ResultCallback2. On success only the result is passed on, with code
 * and message dropped, and failures are ignored.
 */
package app.core

class SuccessCallbackListener(
    private val onSuccessCallback: (Any?) -> Unit
) : ResultCallback2 {

    override fun onSuccess(result: Any?, code: Int, msg: String?) {
        onSuccessCallback.invoke(result)
    }

    override fun onFailed(flag: Boolean, code: Int, msg: String?) {

    }

}
