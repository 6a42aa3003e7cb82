/*
 * Stand-in for NetEase YiDun HTProtect (com.netease.htprotect), an outside anti-cheat service that is
 * not rebuilt. init reports success (code 200); a token request answers with a fresh random token;
 * touch capture is only recorded as on or off.
 */
package com.netease.htprotect;

import android.content.Context;

import com.netease.htprotect.callback.GetTokenCallback;
import com.netease.htprotect.callback.HTPCallback;
import com.netease.htprotect.result.AntiCheatResult;

import java.util.UUID;

public class HTProtect {
    public static boolean touchEventsRegistered;

    public static void init(Context context, String productId, HTPCallback callback, HTProtectConfig config) {
        callback.onReceive(200, "");
    }

    public static void registerTouchEvent(int type, int mode) {
        touchEventsRegistered = true;
    }

    public static void unregisterTouchEvent() {
        touchEventsRegistered = false;
    }

    public static void getTokenAsync(int timeoutMs, String businessId, GetTokenCallback callback) {
        callback.onResult(new AntiCheatResult(200, UUID.randomUUID().toString()));
    }
}
