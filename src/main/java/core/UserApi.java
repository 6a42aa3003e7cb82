package core;

import com.garrilix.common.bean.PreventAddictionBean;
import com.garrilix.common.bean.RealNameAuthResultBean;
import com.prilarix.sdk.http.QdResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * App server: real-name verification and the anti-addiction limit and report.
 * Each call posts its signed form to the path it is given (the first argument).
 */
public interface UserApi {
    @FormUrlEncoded
    @POST
    Call<QdResponse<PreventAddictionBean>> requestPreventAddictionLimit(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse<PreventAddictionBean>> requestPreventAddictionReport(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse<RealNameAuthResultBean>> requestRealNameAuth(@Url String path, @FieldMap Map<String, String> params);
}
