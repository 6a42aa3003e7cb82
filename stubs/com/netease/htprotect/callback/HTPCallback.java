/* Stand-in for the HTProtect start callback (com.netease.htprotect.callback.HTPCallback); see HTProtect. */
package com.netease.htprotect.callback;

public interface HTPCallback {
    void onReceive(int code, String msg);
}
