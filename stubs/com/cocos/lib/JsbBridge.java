/*
 * Stand-in for the Cocos script bridge (com.cocos.lib.JsbBridge). The app registers one callback for
 * the messages the game sends; sendToNative plays the game's side and hands a message to it.
 * sendToScript is what the app sends to the game: each message is printed and kept in sentToScript.
 */
package com.cocos.lib;

import java.util.ArrayList;
import java.util.List;

public class JsbBridge {
    public interface ICallback {
        void onScript(String method, String data);
    }

    /** Every message the app sent to the game, as {method, data}, oldest first. */
    public static final List<String[]> sentToScript = new ArrayList<>();
    private static ICallback callback;

    public static void setCallback(ICallback cb) {
        callback = cb;
    }

    /** The game sends a message to the app; false when no callback is registered. */
    public static boolean sendToNative(String method, String data) {
        ICallback cb = callback;
        if (cb == null) return false;
        System.out.println("[game -> app] " + method + " " + data);
        cb.onScript(method, data);
        return true;
    }

    public static void sendToScript(String method, String data) {
        synchronized (sentToScript) {
            sentToScript.add(new String[] {method, data});
        }
        System.out.println("[app -> game] " + method + " " + data);
    }
}
