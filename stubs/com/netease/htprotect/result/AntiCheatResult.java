/* Stand-in for the HTProtect token result (com.netease.htprotect.result.AntiCheatResult); see HTProtect. */
package com.netease.htprotect.result;

public class AntiCheatResult {
    public final int code;
    public final String token;

    public AntiCheatResult(int code, String token) {
        this.code = code;
        this.token = token;
    }
}
