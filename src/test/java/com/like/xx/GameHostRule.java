package com.like.xx;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cocos.lib.JsbBridge;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Starts the game host as the start screens do, plays the game's side of the bridge and reads the replies. */
public class GameHostRule extends ExternalResource {
    public ActivityController<AppActivity> controller;
    public AppActivity activity;

    @Override
    protected void before() {
        JsbBridge.sentToScript.clear();
        AppActivity.Companion.getDiagnosticLogEnabled().set(false);
        controller = Robolectric.buildActivity(AppActivity.class, new Intent("com.gm.app.com.zz.auto_config")).setup();
        activity = controller.get();
    }

    /** The game sends {requestId, params}; the main looper then runs what is due. */
    public void send(String method, String requestId, JSONObject params) throws JSONException {
        JsbBridge.sendToNative(method, new JSONObject().put("requestId", requestId).put("params", params).toString());
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The last message the app sent to the game under [method], or null. */
    public static JSONObject lastReply(String method) throws JSONException {
        for (int i = JsbBridge.sentToScript.size() - 1; i >= 0; i--) {
            String[] message = JsbBridge.sentToScript.get(i);
            if (message[0].equals(method)) return new JSONObject(message[1]);
        }
        return null;
    }

    public static JSONObject reply(String method) throws JSONException {
        JSONObject reply = lastReply(method);
        assertNotNull("no " + method + " sent to the game", reply);
        return reply;
    }

    public static int count(String method) {
        int n = 0;
        for (String[] message : JsbBridge.sentToScript) if (message[0].equals(method)) n++;
        return n;
    }
}
