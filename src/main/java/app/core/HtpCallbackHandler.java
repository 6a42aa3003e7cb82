/*
 * Handles the protection SDK's init result and the OAID lookup result, writing both into the
 * shared JlApp. onReceive consumes the stored start time, reports event 1351 and, on code 200,
 * marks the app initialized and posts follow-up events. onOaidResult stores the OAID and posts a
 * sticky event for listeners that subscribe later.
 */
package app.core;

import android.os.SystemClock;
import android.text.TextUtils;

import com.garrilix.common.app.JlApp;
import com.netease.htprotect.callback.HTPCallback;

/**
 * HTP SDK 初始化结果回调:上报结果码与耗时,成功时发送后续事件。
 * It also takes the start's OAID result into the app and tells the start screens.
 */
public final class HtpCallbackHandler implements HTPCallback, OaidResultListener {
    public final JlApp app;

    public HtpCallbackHandler(JlApp app) {
        this.app = app;
    }

    @Override
    public void onReceive(int code, String msg) {
        // 结果码限制在 [-1000000, 1000000]
        int clamped = Math.max(-1000000, Math.min(1000000, code));
        // getAndSet(0) consumes the start time. A second callback therefore finds 0 and reports a
        // duration of 0.
        long start = app.initStartTime.getAndSet(0L);
        long durationMs = start <= 0L ? 0L
                : Math.max(0L, SystemClock.elapsedRealtime() - start);
        // Reports the clamped code, the duration and a success flag. Success is judged on the raw
        // code, so 1500000 is reported as 1000000 and counted as a failure.
        EventReporter3.INSTANCE.report(
                1351,
                clamped,
                durationMs,
                code == 200 ? 1L : 0L,
                0);

        // On success the app is marked initialized and event 1355 is reported. NoOpHolder is
        // always posted, and YiDunEvent is posted as well when appKey is empty.
        if (code == 200) {
            app.initialized = true;
            EventReporter3.INSTANCE.report(1355, 0, 0L, 15, 4);
            String sessionId = app.sessionId;
            EventBusHelper.getDefault().post(new NoOpHolder());
            if (TextUtils.isEmpty(app.appKey)) {
                String currentSessionId = app.sessionId;
                EventBusHelper.getDefault().post(new YiDunEvent());
            }
        } else {
            String sessionId = app.sessionId;
        }
    }

    @Override
    public void onOaidResult(String oaid, String source) {
        // A null OAID is stored as the empty string and sets oaidSuccess to false.
        app.oaid = oaid == null ? "" : oaid;
        JlApp.oaidSuccess = oaid != null;
        // Sticky posting keeps the event available to subscribers that register afterwards.
        EventBusHelper.getDefault().postSticky(new OaidEvent());
    }
}
