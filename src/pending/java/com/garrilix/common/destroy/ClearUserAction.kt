package com.garrilix.common.destroy

import app.core.ApiService
import app.core.DnsUtils
import app.core.SdkParamBuilder
import app.core.SuccessCallbackListener
import com.prilarix.sdk.http.RetrofitApiManager

/**
 * Sends the clear-user request with the uid params, scoped to the fragment's view model.
 * RequestClearUserCallback handles the response.
 */
class ClearUserAction(private val fragment: LogOutFragment) : () -> Unit {

    override fun invoke() {
        fragment.mViewModel.run {
            DnsUtils.forViewModel(this).enqueue(
                RetrofitApiManager.getInstance().getApiService(ApiService::class.java).requestClearUser(
                    "",
                    SdkParamBuilder.buildUidParams()
                ), SuccessCallbackListener(RequestClearUserCallback(this))
            )
        }
    }
}
