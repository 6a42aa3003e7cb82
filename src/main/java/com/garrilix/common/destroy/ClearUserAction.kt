/*
 * When invoked as a plain function, sends the clear-user request with the current uid parameters.
 * Success goes to RequestClearUserCallback, which is built with the fragment's view model.
 */
package com.garrilix.common.destroy

import app.core.ApiService
import app.core.newFingerprintMap
import app.core.SdkParamBuilder
import app.core.SuccessCallbackListener
import com.prilarix.sdk.http.RetrofitApiManager

class ClearUserAction(private val fragment: LogOutFragment) : () -> Unit {

    override fun invoke() {
        fragment.mViewModel.run {
            newFingerprintMap(this).enqueue(
                RetrofitApiManager.getInstance().getApiService(ApiService::class.java).requestClearUser(
                    "Users/clearUser",
                    SdkParamBuilder.buildUidParams()
                ), SuccessCallbackListener(RequestClearUserCallback(this))
            )
        }
    }
}
