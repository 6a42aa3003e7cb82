/*
 * Stand-in for the NetEase YiDun captcha SDK (com.netease.nis.captcha, risk service, not rebuilt): only the
 * members the app calls.
 */
package com.netease.nis.captcha;

public interface CaptchaListener {
    void onReady();

    /** result "true" with a validate token when the user solved the captcha, else "false" and no token. */
    void onValidate(String result, String validate, String msg);

    void onError(int code, String msg);

    void onClose(Captcha.CloseType closeType);
}
