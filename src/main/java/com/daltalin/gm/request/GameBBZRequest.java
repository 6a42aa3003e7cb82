/*
 * Sends named requests to one Retrofit service and passes each outcome to the caller's
 * IRequestCallback. Each public method builds a form map through GameQdRequestUtil, passes its own
 * name as the first argument of the service call, and hands the call to excuteBbzRequest. Pending
 * callbacks are stored in callBackHolder, keyed by call. Every response path removes the callback
 * before using it. After onDestroy, late results find no callback and are dropped.
 */
package com.daltalin.gm.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.example.library_mvvm.R;
import com.garrilix.common.app.JlApp;
import com.prilarix.sdk.http.QdResponse;
import com.prilarix.sdk.http.RetrofitApiManager;
import com.daltalin.gm.constants.RedGroupEvent;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class GameBBZRequest {

    /**
     * Holds only calls still in flight. An entry is added just before enqueue and removed exactly
     * once, by the first of onResponse, onFailure or onDestroy.
     */
    private Map<Call<QdResponse>, IRequestCallback> callBackHolder = new HashMap<>();

    /**
     * onFailed's isServer is true only when the server returned a readable body that reports
     * failure. HTTP errors and transport errors pass false.
     */
    public interface IRequestCallback<T> {
        void onFailed(boolean isServer, int status, String msg);

        void onSuccess(T result, int status, String msg);
    }

    /**
     * All reads and writes of the holder lock on the map itself, so a completion cannot interleave
     * with onDestroy's cancel-and-clear loop.
     */
    private IRequestCallback removeCallBack(Call<QdResponse> response) {
        synchronized (callBackHolder) {
            return callBackHolder.remove(response);
        }
    }


    /**
     * The callback is registered before enqueue so that a response can never arrive before its
     * callback is in the map.
     */
    private void excuteBbzRequest(final Call<QdResponse> call, IRequestCallback obj) {
        synchronized (callBackHolder) {
            callBackHolder.put(call, obj);
        }
        call.enqueue(new Callback<QdResponse>() {
            @Override
            public void onResponse(Call<QdResponse> call, Response<QdResponse> response) {
                // A null callback means onDestroy has already released this call, so the result is
                // ignored.
                IRequestCallback callback = removeCallBack(call);
                if (callback == null) {
                    return;
                }

                // A non-2xx status or an empty body counts as a transport-level failure. For
                // example, a 502 reaches onFailed(false, 502, the HTTP reason text).
                if (!response.isSuccessful() || response.body() == null) {
                    // 异常：404,500,502等
                    callback.onFailed(false, response.code(), response.message());
                    return;
                }

                QdResponse qdResponse = response.body();

                // 成功
                if (qdResponse.isSuccess()) {
                    // The payload is taken from result when present and from data otherwise. If
                    // both are null, onSuccess receives null.
                    Object result = qdResponse.getResult();
                    if (result == null) {
                        result = qdResponse.getData();
                    }

                    callback.onSuccess(result, qdResponse.getStatus(), qdResponse.getMsg());
                    return;
                }

                // 失败
                response.code();
                // The message falls back in order: msg if non-empty, then result's text, then "".
                // For example, an empty msg with result "limit" yields "limit".
                callback.onFailed(true, qdResponse.getStatus(), !TextUtils.isEmpty(qdResponse.getMsg()) ? qdResponse.getMsg()
                        : (qdResponse.getResult() != null ? qdResponse.getResult().toString() : ""));
            }

            @Override
            public void onFailure(Call<QdResponse> call, Throwable t) {
                // The callback is removed first, so a cancelled or failed call is always taken out
                // of the holder, even when no callback is left to notify.
                IRequestCallback callback = removeCallBack(call);
                // 异常：
                t.getLocalizedMessage();
                if (callback == null) {
                    return;
                }
                // Status -1 marks failures with no HTTP answer, such as timeouts or cancellation,
                // and pairs them with a fixed localized message.
                callback.onFailed(false, -1, JlApp.instance.getString(R.string.network_error));

            }
        });
    }

    /**
     * Cancels every pending call and then forgets its callback. Any completion that Retrofit still
     * delivers afterwards finds nothing in the map and returns early.
     */
    public void onDestroy() {
        synchronized (callBackHolder) {
            for (Call<QdResponse> response : callBackHolder.keySet()) {
                response.cancel();
            }
            callBackHolder.clear();
        }

    }

    /**
     * adId is a JSON object string. makeGameParams merges its fields with uid, and falls back to
     * uid alone if parsing throws.
     */
    public void getCtxInfo(String adId, @NonNull IRequestCallback obj) {
        Map<String, String> makeCloudConfig = GameQdRequestUtil.makeGameParams(adId);
        excuteBbzRequest(RetrofitApiManager.getInstance()
                .getApiService(GameIBbzApiServer.class)
                .getCtxInfo("getCtxInfo", makeCloudConfig), obj);
    }

    public void getIsRealRenwuRed(String adId, @NonNull IRequestCallback obj) {
        Map<String, String> makeCloudConfig = GameQdRequestUtil.makeGameParams(adId);
        excuteBbzRequest(RetrofitApiManager.getInstance()
                .getApiService(GameIBbzApiServer.class)
                .getIsRealRenwuRed("getIsRealRenwuRed", makeCloudConfig), obj);
    }

    /**
     * This call and the other parameterless ones below send uid plus the common fields added by
     * makeNewPostData.
     */
    public void newerRedReport(@NonNull IRequestCallback obj) {
        Map<String, String> makeCloudConfig = GameQdRequestUtil.makeUid();
        excuteBbzRequest(RetrofitApiManager.getInstance()
                .getApiService(GameIBbzApiServer.class)
                .newerRedReport("newerRedReport", makeCloudConfig), obj);
    }

    public void getFuHuoLianDui(@NonNull IRequestCallback obj) {
        Map<String, String> makeCloudConfig = GameQdRequestUtil.makeUid();
        excuteBbzRequest(RetrofitApiManager.getInstance()
                .getApiService(GameIBbzApiServer.class)
                .getFuHuoLianDui("getFuHuoLianDui", makeCloudConfig), obj);
    }


    public void getNewerRed(@NonNull IRequestCallback obj) {
        Map<String, String> makeCloudConfig = GameQdRequestUtil.makeUid();
        excuteBbzRequest(RetrofitApiManager.getInstance()
                .getApiService(GameIBbzApiServer.class)
                .getNewerRed("getNewerRed", makeCloudConfig), obj);
    }

    public void getHaveNuserRed(@NonNull IRequestCallback obj) {
        Map<String, String> makeCloudConfig = GameQdRequestUtil.makeUid();
        excuteBbzRequest(RetrofitApiManager.getInstance()
                .getApiService(GameIBbzApiServer.class)
                .getHaveNuserRed("getHaveNuserRed", makeCloudConfig), obj);
    }

    public void getZjtcbufuhuo(@NonNull IRequestCallback obj) {
        Map<String, String> makeCloudConfig = GameQdRequestUtil.makeUid();
        excuteBbzRequest(RetrofitApiManager.getInstance()
                .getApiService(GameIBbzApiServer.class)
                .getZjtcbufuhuo("getZjtcbufuhuo", makeCloudConfig), obj);
    }


    public void getZjtanchuangjl(@NonNull IRequestCallback obj) {
        Map<String, String> makeCloudConfig = GameQdRequestUtil.makeUid();
        excuteBbzRequest(RetrofitApiManager.getInstance()
                .getApiService(GameIBbzApiServer.class)
                .getZjtanchuangjl("getZjtanchuangjl", makeCloudConfig), obj);
    }


    public void getNewerRedLingQu(@NonNull IRequestCallback obj) {
        Map<String, String> makeCloudConfig = GameQdRequestUtil.makeUid();
        excuteBbzRequest(RetrofitApiManager.getInstance()
                .getApiService(GameIBbzApiServer.class)
                .getNewerRedLingQu("getNewerRedLingQu", makeCloudConfig), obj);
    }


    public void getLevelProgress(@NonNull IRequestCallback obj) {
        Map<String, String> makeCloudConfig = GameQdRequestUtil.makeUid();
        excuteBbzRequest(RetrofitApiManager.getInstance()
                .getApiService(GameIBbzApiServer.class)
                .getLevelProgress("getLevelProgress", makeCloudConfig), obj);
    }


    public void getLianDuiRed(String adId, @NonNull IRequestCallback obj) {
        Map<String, String> makeCloudConfig = GameQdRequestUtil.makeGameParams(adId);
        excuteBbzRequest(RetrofitApiManager.getInstance()
                .getApiService(GameIBbzApiServer.class)
                .getLianDuiRed("getLianDuiRed", makeCloudConfig), obj);
    }

    public void getSpeedUpExp(@NonNull IRequestCallback obj) {
        Map<String, String> makeCloudConfig = GameQdRequestUtil.makeUid();
        excuteBbzRequest(RetrofitApiManager.getInstance()
                .getApiService(GameIBbzApiServer.class)
                .getSpeedUpExp("getSpeedUpExp", makeCloudConfig), obj);
    }

    public void getLuckyReward(String adId, @NonNull IRequestCallback obj) {
        Map<String, String> makeCloudConfig = GameQdRequestUtil.makeGameParams(adId);
        excuteBbzRequest(RetrofitApiManager.getInstance()
                .getApiService(GameIBbzApiServer.class)
                .getLuckyReward("getLuckyReward", makeCloudConfig), obj);
    }

    public void getLianDuiDialogInfo(@NonNull IRequestCallback obj) {
        Map<String, String> makeCloudConfig = GameQdRequestUtil.makeUid();
        excuteBbzRequest(RetrofitApiManager.getInstance()
                .getApiService(GameIBbzApiServer.class)
                .getLianDuiDialogInfo("getLianDuiDialogInfo", makeCloudConfig), obj);
    }


    /**
     * The raw cast adapts the service's returned call to excuteBbzRequest's parameter type. The
     * body is still handled as QdResponse.
     */
    public void requestGameErrorReport(@NonNull IRequestCallback obj) {
        Map<String, String> makeGameError = GameQdRequestUtil.makeUid();
        excuteBbzRequest((Call) RetrofitApiManager.getInstance()
                        .getApiService(GameIBbzApiServer.class)
                        .requestGameErrorReport("requestGameErrorReport", makeGameError),
                obj
        );
    }


    /**
     * adId goes through makeGameParams, so its JSON fields are sent alongside uid.
     */
    public void getSignRed(String adId, @NonNull IRequestCallback obj) {
        Map<String, String> dsRequestGetMoneyTuiGuangWx = GameQdRequestUtil.makeGameParams(adId);
        excuteBbzRequest(RetrofitApiManager.getInstance()
                        .getApiService(GameIBbzApiServer.class)
                        .getSignRed("getSignRed", dsRequestGetMoneyTuiGuangWx),
                obj
        );
    }

    public void getAnswerReward(String adId, @NonNull IRequestCallback obj) {
        Map<String, String> getAnswerReward = GameQdRequestUtil.makeGameParams(adId);
        excuteBbzRequest(RetrofitApiManager.getInstance()
                        .getApiService(GameIBbzApiServer.class)
                        .getAnswerReward("getAnswerReward", getAnswerReward),
                obj
        );
    }

    public void getSpeedUpRedInfo(@NonNull IRequestCallback obj) {
        Map<String, String> getSpeedUpRedInfo = GameQdRequestUtil.makeUid();
        excuteBbzRequest(RetrofitApiManager.getInstance()
                        .getApiService(GameIBbzApiServer.class)
                        .getSpeedUpRedInfo("getSpeedUpRedInfo", getSpeedUpRedInfo),
                obj
        );
    }

    public void getTaskRed(String adId,
                           @NonNull IRequestCallback obj) {
        Map<String, String> getTaskRed = GameQdRequestUtil.makeGameParams(adId);
        excuteBbzRequest(RetrofitApiManager.getInstance()
                        .getApiService(GameIBbzApiServer.class)
                        .getTaskRed("getTaskRed", getTaskRed),
                obj
        );
    }

    public void getDailyTask(
            @NonNull IRequestCallback obj) {
        Map<String, String> makeUid = GameQdRequestUtil.makeUid();
        excuteBbzRequest(RetrofitApiManager.getInstance()
                        .getApiService(GameIBbzApiServer.class)
                        .getDailyTask("getDailyTask", makeUid),
                obj
        );
    }

    /**
     * makePermission parses the permission JSON without a catch. Any exception from parsing
     * therefore reaches this caller, and no request is sent.
     */
    public void reportPermission(String permission,
                                 @NonNull IRequestCallback obj) {
        Map<String, String> makeQdPermissionParams = GameQdRequestUtil.makePermission(permission);
        excuteBbzRequest((Call) RetrofitApiManager.getInstance()
                        .getApiService(GameIBbzApiServer.class)
                        .reportPermission("reportPermission", makeQdPermissionParams),
                obj
        );

    }

    public void getTxPage(
            @NonNull IRequestCallback obj) {
        Map<String, String> makeQdPermissionParams = GameQdRequestUtil.makeUid();
        excuteBbzRequest(RetrofitApiManager.getInstance()
                        .getApiService(GameIBbzApiServer.class)
                        .getTxPage("getTxPage", makeQdPermissionParams),
                obj
        );

    }


    public void getTxRule(
            @NonNull IRequestCallback obj) {
        Map<String, String> makeQdPermissionParams = GameQdRequestUtil.makeUid();
        excuteBbzRequest(RetrofitApiManager.getInstance()
                        .getApiService(GameIBbzApiServer.class)
                        .getTxRule("getTxRule", makeQdPermissionParams),
                obj
        );

    }


    public void getAllTxPageInfo(
            @NonNull IRequestCallback obj) {
        Map<String, String> makeQdPermissionParams = GameQdRequestUtil.makeUid();
        excuteBbzRequest(RetrofitApiManager.getInstance()
                        .getApiService(GameIBbzApiServer.class)
                        .getAllTxPageInfo("getAllTxPageInfo", makeQdPermissionParams),
                obj
        );

    }

    public void getWalletDetailPage(
            @NonNull IRequestCallback obj) {
        Map<String, String> makeQdPermissionParams = GameQdRequestUtil.makeUid();
        excuteBbzRequest(RetrofitApiManager.getInstance()
                        .getApiService(GameIBbzApiServer.class)
                        .getWalletDetailPage("getWalletDetailPage", makeQdPermissionParams),
                obj
        );

    }

    public void getMinePageInfo(
            @NonNull IRequestCallback obj) {
        Map<String, String> makeUid = GameQdRequestUtil.makeUid();
        excuteBbzRequest(RetrofitApiManager.getInstance()
                        .getApiService(GameIBbzApiServer.class)
                        .getMinePageInfo("getMinePageInfo", makeUid),
                obj
        );

    }


    /**
     * adId carries the record query as JSON. makeWithdrawRecord merges it over uid with no parse
     * fallback.
     */
    public void getWithdrawRecord(String adId,
                                  @NonNull IRequestCallback obj) {
        Map<String, String> makeQdPermissionParams = GameQdRequestUtil.makeWithdrawRecord(adId);
        excuteBbzRequest((Call) RetrofitApiManager.getInstance()
                        .getApiService(GameIBbzApiServer.class)
                        .getWithdrawRecord("getWithdrawRecord", makeQdPermissionParams),
                obj
        );
    }


    /**
     * The event adds event_id only when the event's id is non-empty; otherwise only uid is sent.
     */
    public void reportRedGroupEvent(
            RedGroupEvent eventEnum,
            @NonNull IRequestCallback obj) {
        Map<String, String> makeQdRedGroupEvent = GameQdRequestUtil.makeRedGroupEventReportParams(eventEnum);

        excuteBbzRequest((Call) RetrofitApiManager.getInstance()
                        .getApiService(GameIBbzApiServer.class)
                        .reportRedGroupEvent("reportRedGroupEvent", makeQdRedGroupEvent),
                obj
        );
    }

    public void getJstxReward(
            @NonNull IRequestCallback obj) {
        Map<String, String> makeAppRemind = GameQdRequestUtil.makeUid();
        excuteBbzRequest(RetrofitApiManager.getInstance()
                        .getApiService(GameIBbzApiServer.class)
                        .getJstxReward("getJstxReward", makeAppRemind),
                obj
        );
    }

    /**
     * makeOaidYiDun sends only the parsed JSON fields. Unlike most builders here, it adds no uid.
     */
    public void getOaidYiDun(String IdYiDun, @NonNull IRequestCallback obj) {
        Map<String, String> makeOaidYiDun = GameQdRequestUtil.makeOaidYiDun(IdYiDun);
        excuteBbzRequest((Call) RetrofitApiManager.getInstance()
                .getApiService(GameIBbzApiServer.class)
                .getOaidYiDun("getOaidYiDun", makeOaidYiDun), obj);
    }

    public void getQuestion(
            @NonNull IRequestCallback obj) {
        Map<String, String> getQuestion = GameQdRequestUtil.makeUid();
        excuteBbzRequest(RetrofitApiManager.getInstance()
                        .getApiService(GameIBbzApiServer.class)
                        .getQuestion("getQuestion", getQuestion),
                obj
        );
    }


    /**
     * adId is parsed by makeGameParams, so malformed JSON still results in a uid-only request.
     */
    public void startAnswer(String adId, @NonNull IRequestCallback obj) {
        Map<String, String> dsRequestGetMoneyTuiGuangWx = GameQdRequestUtil.makeGameParams(adId);
        excuteBbzRequest(RetrofitApiManager.getInstance()
                        .getApiService(GameIBbzApiServer.class)
                        .startAnswer("startAnswer", dsRequestGetMoneyTuiGuangWx),
                obj
        );
    }

    /**
     * The message must be a JSON object string. Its fields are merged with uid before the common
     * fields and encryption are applied.
     */
    public void uploadYiDunVerifyToken(String message, @NonNull IRequestCallback obj) {
        Map<String, String> makeUploadYiDunToken = GameQdRequestUtil.makeUploadYiDunToken(message);
        excuteBbzRequest((Call) RetrofitApiManager.getInstance()
                .getApiService(GameIBbzApiServer.class)
                .uploadYiDunVerifyToken("uploadYiDunVerifyToken", makeUploadYiDunToken), obj);
    }

}
