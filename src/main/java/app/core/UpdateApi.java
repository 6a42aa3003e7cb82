package app.core;

import com.garrilix.common.bean.UpdateInfoBean;
import com.prilarix.sdk.http.QdResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * App server: the app update check.
 * Each call posts its signed form to the path it is given (the first argument).
 */
public interface UpdateApi {
    @FormUrlEncoded
    @POST
    Call<QdResponse<UpdateInfoBean>> requestNewVersion(@Url String path, @FieldMap Map<String, String> params);
}
