/*
 * Retrofit interface: each method POSTs params as form fields to path. It returns a Call that
 * sends nothing until it is executed or enqueued.
 */
package app.core

import com.common.withdraw.bean.YiDunVerifyErrorBean
import com.common.withdraw.bean.YiDunVerifyModel
import com.daltalin.gm.bean.WithdrawRecordBean
import com.prilarix.sdk.http.QdResponse
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/** The app server's withdraw calls: each posts its signed form to its path (path). */
interface WithdrawApi {
    /**
     * userWithdraw and userWithdrawForOld share one signature; the caller's path alone decides
     * which server endpoint is reached.
     */
    @FormUrlEncoded
    @POST
    fun userWithdraw(@Url path: String, @FieldMap params: Map<String, String>): Call<QdResponse<Any>>

    @FormUrlEncoded
    @POST
    fun userWithdrawForOld(@Url path: String, @FieldMap params: Map<String, String>): Call<QdResponse<Any>>

    @FormUrlEncoded
    @POST
    fun yiDunPhoneAuth(@Url path: String, @FieldMap params: Map<String, String>): Call<QdResponse<Any>>

    @FormUrlEncoded
    @POST
    fun yiDunVerify(@Url path: String, @FieldMap params: Map<String, String>): Call<QdResponse<YiDunVerifyModel.Result>>

    /**
     * The answer tells whether the user has used up captcha tries, and the text to show.
     */
    @FormUrlEncoded
    @POST
    fun reportYiDunVerifyError(@Url path: String, @FieldMap params: Map<String, String>): Call<QdResponse<YiDunVerifyErrorBean.Result>>

    @FormUrlEncoded
    @POST
    fun getWithdrawRecord(@Url path: String, @FieldMap params: Map<String, String>): Call<QdResponse<List<WithdrawRecordBean>>>
}
