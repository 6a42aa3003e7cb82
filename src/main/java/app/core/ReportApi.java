package app.core;

import com.prilarix.sdk.http.QdResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * App server: ad show, click and finish reports.
 * Each call posts its signed form to the path it is given (the first argument).
 */
public interface ReportApi {
    @FormUrlEncoded
    @POST
    Call<QdResponse<Object>> requestAdReport(@Url String path, @FieldMap Map<String, String> params);
}
