/*
 * Stand-in for the NetEase YiDun one-tap phone sign-in SDK (com.netease.nis.quicklogin, sign-in service, not
 * rebuilt): only the members the app calls. One-tap sign-in needs the carrier to vouch for the SIM's number:
 * onePass answers, on the main looper, a fresh YiDun token and carrier access code (both kept in issuedTokens,
 * token -> access code, for the server side to check) when the device has a ready SIM card, else an error.
 */
package com.netease.nis.quicklogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class QuickLogin {
    /** YiDun token -> carrier access code, for each one-tap sign-in given out. */
    public static final Map<String, String> issuedTokens = new ConcurrentHashMap<>();

    private static final QuickLogin INSTANCE = new QuickLogin();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;

    private QuickLogin() {
    }

    public static QuickLogin getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void onePass(QuickLoginTokenListener listener) {
        String ydToken = UUID.randomUUID().toString();
        TelephonyManager telephony = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean simReady = telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
        main.post(() -> {
            if (!simReady) {
                listener.onGetTokenError(ydToken, "no SIM card ready for one-tap sign-in");
                return;
            }
            String accessCode = UUID.randomUUID().toString().replace("-", "");
            issuedTokens.put(ydToken, accessCode);
            listener.onGetTokenSuccess(ydToken, accessCode);
        });
    }
}
