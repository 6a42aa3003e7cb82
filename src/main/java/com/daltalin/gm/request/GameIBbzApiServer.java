/*
 * Declares the app server's form endpoints as a Retrofit service. Each method sends a POST whose
 * route comes only from its first argument, marked @Url, and whose body is the given map, with one
 * URL-encoded form field per entry. Calling a method sends nothing: it returns a Call<QdResponse>
 * that the caller must execute or enqueue. The response body becomes a QdResponse through whatever
 * converter the Retrofit instance was built with. All methods share one signature and take their
 * route from the caller, so the method name does not fix which endpoint is hit.
 */
package com.daltalin.gm.request;

import com.prilarix.sdk.http.QdResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * App server: the game's requests (GameBBZRequest). Each call posts its encrypted form to the path it is
 * given (the first argument).
 */
public interface GameIBbzApiServer {
    @FormUrlEncoded
    @POST
    Call<QdResponse> getCtxInfo(@Url String path, @FieldMap Map<String, String> params);

    /**
     * Field order in the body follows the map's iteration order, so a sorted map such as TreeMap
     * gives a stable order.
     */
    @FormUrlEncoded
    @POST
    Call<QdResponse> getIsRealRenwuRed(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> newerRedReport(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> getFuHuoLianDui(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> getNewerRed(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> getHaveNuserRed(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> getZjtcbufuhuo(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> getZjtanchuangjl(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> getNewerRedLingQu(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> getLevelProgress(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> getLianDuiRed(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> getSpeedUpExp(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> getLuckyReward(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> getLianDuiDialogInfo(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> requestGameErrorReport(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> getSignRed(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> getAnswerReward(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> getSpeedUpRedInfo(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> getTaskRed(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> getDailyTask(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> reportPermission(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> getTxPage(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> getTxRule(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> getAllTxPageInfo(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> getWalletDetailPage(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> getMinePageInfo(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> getWithdrawRecord(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> reportRedGroupEvent(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> getJstxReward(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> getOaidYiDun(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> getQuestion(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<QdResponse> startAnswer(@Url String path, @FieldMap Map<String, String> params);

    /**
     * Each returned Call can run only once, so a retry needs call.clone() or a fresh call to this
     * method.
     */
    @FormUrlEncoded
    @POST
    Call<QdResponse> uploadYiDunVerifyToken(@Url String path, @FieldMap Map<String, String> params);
}
