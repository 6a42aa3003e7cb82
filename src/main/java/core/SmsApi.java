package core;

import com.prilarix.sdk.http.QdResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * App server: the SMS code and the phone verification with it.
 * Each call posts its signed form to the path it is given (the first argument).
 */
public interface SmsApi {
    @FormUrlEncoded
    @POST
    Call<QdResponse<Object>> requestSmsCode(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse<Object>> phoneAuth(@Url String path, @FieldMap Map<String, String> params);
}
