/*
 * Stand-in for the Umeng analytics SDK (com.umeng.umsdk:common, not served): an outside analytics
 * service, not rebuilt. Events are printed and kept in order in {@link #events}.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode { LEGACY_MANUAL }

    /** Each event id sent, oldest first. */
    public static final List<String> events = new ArrayList<>();

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        synchronized (events) {
            events.add(eventId);
        }
        System.out.println("[analytics] " + eventId + (values == null ? "" : " " + values));
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
