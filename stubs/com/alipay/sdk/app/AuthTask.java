/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app, sign-in service, not rebuilt): only the members the app calls.
 * authV2 plays the Alipay app's authorisation screen (it blocks, so callers run it off the main thread): the user
 * agrees (resultStatus 9000, result "success=true&result_code=200&auth_code=...&user_id=...", the auth code kept
 * in issuedCodes for the server side to accept once) unless userAgrees is false (resultStatus 6001, cancelled).
 * An empty auth string is refused with resultStatus 4000.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AuthTask {
    /** Whether the user agrees in the next authorisation screen. */
    public static volatile boolean userAgrees = true;
    /** Auth codes given out and not yet exchanged. */
    public static final Set<String> issuedCodes = ConcurrentHashMap.newKeySet();

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(authInfo)) {
            result.put("resultStatus", "4000");
            result.put("memo", "参数错误");
            result.put("result", "");
        } else if (!userAgrees) {
            result.put("resultStatus", "6001");
            result.put("memo", "用户取消");
            result.put("result", "");
        } else {
            String authCode = UUID.randomUUID().toString().replace("-", "");
            issuedCodes.add(authCode);
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", "success=true&result_code=200&auth_code=" + authCode + "&user_id=" + Math.abs(authCode.hashCode()));
        }
        return result;
    }
}
