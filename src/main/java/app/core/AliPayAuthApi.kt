package app.core

import com.garrilix.common.bean.ZfbAuthBean
import com.prilarix.sdk.http.QdResponse
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/** Alipay binding on the app server: without an auth_code it answers the sign-in string, with one it binds. */
interface AliPayAuthApi {
    @FormUrlEncoded
    @POST
    fun requestGetALiPayAuth(@Url path: String, @FieldMap params: Map<String, String>): Call<QdResponse<ZfbAuthBean>>
}
