/*
 * Stand-in for the ad network behind the GroMore SDK (see TTAdSdk): answers every load on the main looper
 * with an ad of the placement's eCPM, an error, or nothing, and plays shown ads out as the placement's
 * viewer says. Runs and tests set a placement with fill(codeId); unset placements fill at eCPM 100.00. A blank
 * placement id, or a load before the SDK started (TTAdSdk.start succeeded), gets an error and no ad.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdNetworkStandIn {
    public enum InitAnswer { OK, FAIL, NONE }

    /** What the person in front of a shown ad does. */
    public enum Viewer { WATCH, CLICK_AND_WATCH, SKIP, NO_CLOSE, SHOW_FAIL }

    public static final class Fill {
        public String ecpm = "100.00";
        public long loadMs = 300;
        public long playMs = 5000;
        public long ttlMs = 60 * 60 * 1000L;
        public int errorCode;
        public String errorMsg;
        public boolean noAnswer;
        public Viewer viewer = Viewer.WATCH;

        public Fill ecpm(String v) { ecpm = v; return this; }

        public Fill error(int code, String msg) { errorCode = code; errorMsg = msg; return this; }

        public Fill noAnswer() { noAnswer = true; return this; }

        public Fill viewer(Viewer v) { viewer = v; return this; }

        public Fill loadMs(long v) { loadMs = v; return this; }
    }

    public static volatile InitAnswer initAnswer = InitAnswer.OK;
    public static volatile long initDelayMs = 200;
    /** Every load asked for, as "kind:codeId", in order. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Every ad shown, by placement, in order. */
    public static final List<String> shows = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, Fill> fills = new ConcurrentHashMap<>();
    private static final AtomicInteger requestSeq = new AtomicInteger();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private AdNetworkStandIn() {
    }

    public static Fill fill(String codeId) {
        return fills.computeIfAbsent(String.valueOf(codeId), k -> new Fill());
    }

    public static void reset() {
        fills.clear();
        requests.clear();
        shows.clear();
        initAnswer = InitAnswer.OK;
        TTAdSdk.reset();
        // the app's init attempt whose answer a finished test's looper dropped is forgotten too
        synchronized (app.core.AdInitManager.INSTANCE) {
            app.core.AdInitManager.INSTANCE.setInitPending(false);
            app.core.AdInitManager.INSTANCE.getInitCallbacks().clear();
        }
    }

    interface Player {
        void show();

        void click();

        void fail();

        void complete();

        void skip();

        void close();
    }

    /** One served ad: its placement, price and mediation state. */
    static final class Served {
        final String codeId;
        final Fill fill;
        final MediationBaseManager manager;

        Served(String codeId, Fill fill, boolean express) {
            this.codeId = codeId;
            this.fill = fill;
            MediationAdEcpmInfo info = new MediationAdEcpmInfo(fill.ecpm, "pangle", codeId, "standin-" + requestSeq.incrementAndGet());
            manager = new MediationBaseManager(info, fill.ttlMs, express);
        }

        View makeView(Context context) {
            TextView v = new TextView(context);
            v.setText("AD " + codeId + " eCPM " + fill.ecpm);
            v.setGravity(Gravity.CENTER);
            v.setBackgroundColor(Color.rgb(0x33, 0x55, 0x99));
            v.setTextColor(Color.WHITE);
            return v;
        }

        void play(Activity activity, Player p) {
            if (!manager.isReady() || (activity != null && activity.isFinishing())) {
                main.post(p::fail);
                return;
            }
            manager.markShown();
            shows.add(codeId);
            if (fill.viewer == Viewer.SHOW_FAIL) {
                main.postDelayed(p::fail, 100);
                return;
            }
            main.postDelayed(p::show, 100);
            long end = 100 + fill.playMs;
            switch (fill.viewer) {
                case NO_CLOSE:
                    return;
                case SKIP:
                    main.postDelayed(p::skip, 100 + fill.playMs / 2);
                    main.postDelayed(p::close, 300 + fill.playMs / 2);
                    return;
                case CLICK_AND_WATCH:
                    main.postDelayed(p::click, 1000);
                    break;
                default:
                    break;
            }
            main.postDelayed(p::complete, end);
            main.postDelayed(p::close, end + 200);
        }
    }

    static final class Native implements TTAdNative {
        private final Context context;

        Native(Context context) {
            this.context = context;
        }

        /** Why the network turns a load down at once (a blank placement id, or the SDK not started), or null. */
        private static String refusal(String codeId) {
            if (codeId.trim().isEmpty() || codeId.equals("null")) return "placement id is blank";
            return TTAdSdk.isSdkReady() ? null : "the SDK has not started";
        }

        /** Posts the answer for a load: an error, nothing, or the served ad. */
        private void answer(String kind, AdSlot slot, ErrorSink onError, java.util.function.Consumer<Served> onFill, boolean express) {
            String codeId = String.valueOf(slot.getCodeId());
            requests.add(kind + ":" + codeId);
            String refusal = refusal(codeId);
            if (refusal != null) {
                main.post(() -> onError.onError(4002, refusal));
                return;
            }
            Fill f = fill(codeId);
            if (f.noAnswer) return;
            if (f.errorMsg != null) {
                main.postDelayed(() -> onError.onError(f.errorCode, f.errorMsg), f.loadMs);
                return;
            }
            main.postDelayed(() -> onFill.accept(new Served(codeId, f, express)), f.loadMs);
        }

        private interface ErrorSink {
            void onError(int code, String msg);
        }

        @Override
        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
            answer("reward", slot, listener::onError, s -> {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(s));
                main.postDelayed(listener::onRewardVideoCached, 50);
            }, false);
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
            answer("interfull", slot, listener::onError, s -> {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(s));
                main.postDelayed(listener::onFullScreenVideoCached, 50);
            }, false);
        }

        /** A load slower than timeoutMs (or never answered) ends in a timeout error at timeoutMs. */
        @Override
        public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMs) {
            Fill f = fill(String.valueOf(slot.getCodeId()));
            if (refusal(String.valueOf(slot.getCodeId())) == null && (f.noAnswer || f.loadMs > timeoutMs)) {
                requests.add("splash:" + slot.getCodeId());
                main.postDelayed(() -> listener.onSplashLoadFail(new CSJAdError(23, "splash load timeout")), timeoutMs);
                return;
            }
            answer("splash", slot, (c, m) -> listener.onSplashLoadFail(new CSJAdError(c, m)), s -> {
                CSJSplashAd ad = new CSJSplashAd(s);
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            }, false);
        }

        @Override
        public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
            answer("feed", slot, listener::onError,
                    s -> listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(s, context))), true);
        }
    }
}
