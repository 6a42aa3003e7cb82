/*
 * Retrofit callback that hands each finished call to the listener registered for it in the
 * client's pendingCalls map. Transport errors, HTTP errors and server-reported failures go to
 * onFailed, and successful payloads go to onSuccess.
 */
package app.core;

import android.text.TextUtils;

import com.garrilix.common.R;
import com.garrilix.common.app.JlApp;
import com.prilarix.sdk.http.QdResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ApiResponseCallback implements Callback {
    public final FingerprintMap client;

    public ApiResponseCallback(FingerprintMap client) {
        this.client = client;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        ResultCallback2 listener;
        FingerprintMap fingerprintMap = this.client;
        // Removing under the map's lock means only one thread can take a call's listener, so it
        // fires at most once per registration; a call with no entry is ignored.
        synchronized (fingerprintMap.pendingCalls) {
            listener = fingerprintMap.pendingCalls.remove(call);
        }
        th.getLocalizedMessage();
        if (listener == null) {
            return;
        }
        // A transport failure reports false, code -1 and the localized network error text.
        listener.onFailed(false, -1, JlApp.instance.getString(R.string.network_error));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        ResultCallback2 listener;
        FingerprintMap fingerprintMap = this.client;
        synchronized (fingerprintMap.pendingCalls) {
            listener = fingerprintMap.pendingCalls.remove(call);
        }
        if (listener == null) {
            return;
        }
        if (response.isSuccessful() && response.body() != null) {
            QdResponse qdResponse = (QdResponse) response.body();
            if (!qdResponse.isSuccess()) {
                Object result = qdResponse.getResult();
                // A non-empty message wins over result, and if both are absent the text is "" so
                // toString never sees null; e.g. msg "expired" with result 42 gives onFailed(true,
                // status, "expired").
                if (!TextUtils.isEmpty(qdResponse.getMsg())) {
                    result = qdResponse.getMsg();
                } else if (result == null) {
                    result = "";
                }
                listener.onFailed(true, qdResponse.getStatus(), result.toString());
                return;
            }
            Object data = qdResponse.getData();
            // A non-null result replaces data as the success payload.
            if (qdResponse.getResult() != null) {
                data = qdResponse.getResult();
            }
            listener.onSuccess(data, qdResponse.getStatus(), qdResponse.getMsg());
            return;
        }
        // Reached on an HTTP error status or an empty body; it reports the HTTP code and reason
        // phrase with false.
        listener.onFailed(false, response.code(), response.message());
    }
}
