/*
 * Stand-in for the Cocos engine helper (com.cocos.lib.CocosHelper). There is no engine thread here,
 * so a task for the game thread runs at once on the caller's thread.
 */
package com.cocos.lib;

public class CocosHelper {
    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}
