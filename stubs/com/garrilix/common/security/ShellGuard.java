/*
 * Stand-in for ShellGuard, the app's native security shell (a packed JNI library that can't be had): only the
 * reward-verification members that are called. It keeps a table of begun reward sessions and answers every
 * check with category 0x01000000 (pass on), so the app's own reward rules decide. It also holds the uid the
 * config server handed out (kept in memory for the process).
 */
package com.garrilix.common.security;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class ShellGuard {
    private static final int PASS = 0x01000000;
    private static final AtomicLong ids = new AtomicLong();
    /** Begun sessions: id to the eCPM they began with. */
    private static final Map<Long, String> sessions = new ConcurrentHashMap<>();
    /** Verified show ids to their eCPM, read back when the finish report is sent. */
    private static final Map<String, String> verified = new ConcurrentHashMap<>();

    private static volatile String uid = "";

    private ShellGuard() {
    }

    public static String readUid() {
        return uid;
    }

    public static void saveUid(String value) {
        uid = value == null ? "" : value;
    }

    public static void rewardShowAnchor(int adType, String ecpm, String sdkId, String adId, String channel, String requestId, String extra) {
    }

    public static long rewardBegin(int adType, String ecpm, String sdkId, String adId, String channel, String requestId, String extra) {
        long id = ids.incrementAndGet();
        sessions.put(id, ecpm == null ? "" : ecpm);
        return id;
    }

    public static int rewardResult(long id, boolean success) {
        return PASS;
    }

    public static int rewardCancel(long id, int reason) {
        sessions.remove(id);
        return PASS;
    }

    public static int rewardEvent(long id, int event) {
        return PASS;
    }

    public static int rewardVerifyAndConsume(long id, int adType, String ecpm, String sdkId, String adId, String channel, String requestId, String extra) {
        String begun = sessions.remove(id);
        if (adId != null) verified.put(adId, begun != null && !begun.isEmpty() ? begun : String.valueOf(ecpm));
        return PASS;
    }

    public static int rewardClose(long id) {
        return PASS;
    }

    /** The eCPM verified for this show id, or "" when none was. */
    public static String rewardVerifyReportEcpm(String showId, String placeId) {
        String ecpm = showId == null ? null : verified.get(showId);
        return ecpm == null ? "" : ecpm;
    }
}
