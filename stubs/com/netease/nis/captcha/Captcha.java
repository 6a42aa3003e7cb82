/*
 * Stand-in for the NetEase YiDun captcha SDK (com.netease.nis.captcha, risk service, not rebuilt): only the
 * members the app calls. validate() plays the captcha window on the main looper: onReady, then the user's
 * answer. The user solves it (onValidate "true" with a fresh validate token, kept in issuedTokens for the
 * server side to check) unless userPasses is false (onValidate "false" with no token); a configuration with no
 * captcha id or no context, or a device with no network, fails to load (onError).
 */
package com.netease.nis.captcha;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Captcha {
    public enum CloseType { USER_CLOSE, VERIFY_SUCCESS_CLOSE }

    /** Whether the user solves the next captcha. */
    public static volatile boolean userPasses = true;
    /** Validate tokens handed out and not yet checked. */
    public static final Set<String> issuedTokens = ConcurrentHashMap.newKeySet();

    private static final Captcha INSTANCE = new Captcha();
    private final Handler main = new Handler(Looper.getMainLooper());
    private CaptchaConfiguration configuration;

    private Captcha() {
    }

    public static Captcha getInstance() {
        return INSTANCE;
    }

    public Captcha init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public void validate() {
        CaptchaConfiguration config = configuration;
        if (config == null || config.listener == null) return;
        CaptchaListener listener = config.listener;
        main.post(() -> {
            if (config.context == null || TextUtils.isEmpty(config.captchaId)) {
                listener.onError(-1, "captcha not configured");
                return;
            }
            ConnectivityManager connectivity = (ConnectivityManager) config.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null || connectivity.getActiveNetwork() == null) {
                listener.onError(-2, "network unavailable");
                return;
            }
            listener.onReady();
            if (userPasses) {
                String token = UUID.randomUUID().toString();
                issuedTokens.add(token);
                listener.onValidate("true", token, "");
                listener.onClose(CloseType.VERIFY_SUCCESS_CLOSE);
            } else {
                listener.onValidate("false", "", "verify failed");
                listener.onClose(CloseType.USER_CLOSE);
            }
        });
    }

    public void destroy() {
        configuration = null;
        main.removeCallbacksAndMessages(null);
    }
}
