/* Stand-in for the HTProtect start settings (com.netease.htprotect.HTProtectConfig); see HTProtect. */
package com.netease.htprotect;

public class HTProtectConfig {
    public String gameKey;
    public int serverType;
    public String channel;

    public void setGameKey(String gameKey) { this.gameKey = gameKey; }
    public void setServerType(int serverType) { this.serverType = serverType; }
    public void setChannel(String channel) { this.channel = channel; }
}
