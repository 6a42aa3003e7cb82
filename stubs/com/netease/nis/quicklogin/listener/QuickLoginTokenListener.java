/*
 * Stand-in for the NetEase YiDun one-tap phone sign-in SDK (com.netease.nis.quicklogin, sign-in service, not
 * rebuilt): only the members the app calls.
 */
package com.netease.nis.quicklogin.listener;

public abstract class QuickLoginTokenListener {
    public abstract void onGetTokenSuccess(String YDToken, String accessCode);

    public abstract void onGetTokenError(String YDToken, String msg);
}
