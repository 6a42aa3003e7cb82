/* Stand-in for the HTProtect token callback (com.netease.htprotect.callback.GetTokenCallback); see HTProtect. */
package com.netease.htprotect.callback;

import com.netease.htprotect.result.AntiCheatResult;

public interface GetTokenCallback {
    void onResult(AntiCheatResult result);
}
