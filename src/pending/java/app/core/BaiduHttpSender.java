/*
 * Result holder and HTTP sender whose three untyped fields change meaning with the method in use.
 * The factories store a PermissionRequest or null in task and a text in message. send reads task
 * as the HTTP client and message as a Context. dispatchVisibleHint reads task as a Fragment and
 * message as a VisibleHintHandler. Callers must fill the fields with the types the chosen method
 * casts to, or the cast throws ClassCastException.
 */
package app.core;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.baidu.passbqt.http.ReqPriority;

import java.util.HashMap;
import java.util.List;

public final class BaiduHttpSender {
    public Object task;
    public boolean retryable;
    public Object message;

    public BaiduHttpSender(PermissionRequest task, boolean retryable, String message) {
        this.task = task;
        this.retryable = retryable;
        this.message = message;
    }

    /**
     * A success has retryable false and message "ok".
     */
    public static BaiduHttpSender success(PermissionRequest task) {
        return new BaiduHttpSender(task, false, "ok");
    }

    /**
     * A failure has no task and is never retryable.
     */
    public static BaiduHttpSender failure(String message) {
        return new BaiduHttpSender(null, false, message);
    }

    public static BaiduHttpSender httpError(int code) {
        int retryMode = RetryConfig.flags;
        // 408、429 与 5xx 可重试
        boolean retryable = code == 408 || code == 429 || (code >= 500 && code <= 599);
        // The message is built from "HTTP " and the code.
        return new BaiduHttpSender(null, retryable, StringHelper.concatInt("HTTP ", code));
    }

    public final void send(String url, ResponseConverter converter, HashMap<String, String> headers,
                        List<NameValue> param, String postString, int retry,SendCallback sendCallback){
        Context context = (Context) message;
        // Returns without sending anything, and without calling the callback, when the context is
        // missing or CryptoUtils.isReady is false.
        if (context == null || !CryptoUtils.isReady(context)){
            return;
        }
        com.baidu.passbqt.http.u629 client = (com.baidu.passbqt.http.u629) task;
        Context requestContext = (Context) message;
        HttpRequest request = new HttpRequest();
        request.converter = new DefaultConverter();
        request.priority = ReqPriority.NORMAL;
        new HashMap<String, String>(1);
        // The request port is fixed at 443.
        request.port = 443;
        request.url = url;
        request.converter = converter;
        request.headers = headers;
        request.params = param;
        request.postString = postString;
        request.retry = retry;
        // The handler is bound to the main looper and receives every request argument together
        // with this sender.
        SendHandler handler = new SendHandler(this, Looper.getMainLooper(), sendCallback.handler,
                sendCallback, url, converter, headers, param, postString, retry);
        // Passes the context, the request and the handler to the client class's static send entry
        // point.
        com.baidu.passbqt.http.u629.ᆺ(requestContext, request, handler);
    }

    public final void dispatchVisibleHint() {
        Fragment fragment = (Fragment) task;
        // Dispatches only when the fragment is present, retryable is true and the fragment's
        // user-visible hint is set.
        if ((fragment != null) && retryable && fragment.getUserVisibleHint()) {
            ((VisibleHintHandler) message).dispatch();
        }
    }

    /**
     * Leaves task and message null and retryable false.
     */
    public BaiduHttpSender() {}
}
