/*
 * Adapts a Retrofit callback to ResultListener. A network failure reports -1 with the exception
 * message, and an HTTP error reports its status code and message. A successful response counts as
 * success only when its body is a QdResponse whose isSuccess is true.
 */
package app.core

import com.prilarix.sdk.http.QdResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResponseCallback(
    val listener: ResultListener?
) : Callback<Any> {

    override fun onFailure(
        call: Call<Any>,
        t: Throwable
    ) {
        listener?.onFail(-1, t.message)
    }

    override fun onResponse(
        call: Call<Any>,
        response: Response<Any>
    ) {
        if (response.isSuccessful) {
            // A null or unsuccessful body is reported as failure -1 with an empty message.
            val respBody = response.body() as QdResponse<*>?
            if (respBody != null && respBody.isSuccess()) {
                listener?.onSuccess(respBody.result)
            } else {
                listener?.onFail(-1, "")
            }
        } else {
            listener?.onFail(response.code(), response.message())
        }
    }
}
