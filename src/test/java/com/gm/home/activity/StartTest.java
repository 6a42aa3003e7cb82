/*
 * Launches HomeSplashActivity and AgreementActivity under Robolectric and follows each start to
 * the intent it fires next. waitForStart is the shared way to wait: it polls for a started intent
 * and moves the main looper on in 200 ms steps, with a short real sleep between steps. Each test
 * begins with a new default AppConfigBean. KEY_SHOW_GUIDE decides the route: unset sends the
 * splash to consent, and false sends it on toward the splash ad and the game host. The consent
 * tests reach UserAgreementDialog through showConsent and then click its button or link.
 */
package com.gm.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.garrilix.common.bean.AppConfigBean;
import com.garrilix.common.webview.WebViewActivity;
import com.gm.home.dialog.UserAgreementDialog;
import com.gm.home.helper.PreventAddictionHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.AdConfigHolder;
import app.core.AdInitListener;
import app.core.LogTags;
import app.core.AdSwitchStore;
import app.core.AppConfigStore;
import com.bytedance.sdk.openadsdk.AdNetworkStandIn;
import com.garrilix.common.bean.AdIdConfigBean;
import app.core.KeyValueStore;

/** The start from the launcher: splash, consent on the first run, the privacy page, the way into the game host. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The Robolectric application; waitForStart reads the started intents from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshConfig() {
        // AppConfigStore.config is shared across tests, so each test starts from a new default
        // bean.
        AppConfigStore.config = new AppConfigBean();
    }

    /**
     * Polls for up to maxMs of looper time. For example, 500 gives polls at 0, 200 and 400 ms and
     * a last check after 600 ms. Returns null if nothing was started.
     */
    private Intent waitForStart(long maxMs) throws InterruptedException {
        ShadowApplication shadow = shadowOf(app);
        for (long t = 0; t < maxMs; t += 200) {
            Intent next = shadow.getNextStartedActivity();
            if (next != null) return next;
            // A brief real sleep between looper steps gives work on other threads a moment to post
            // its results.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        return shadow.getNextStartedActivity();
    }

    private UserAgreementDialog showConsent(AgreementActivity activity) {
        // 300 ms of looper time lets the dialog fragment be added before the field is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        UserAgreementDialog dialog = activity.agreementDialog;
        assertTrue("the consent dialog shows on the first run", dialog != null && dialog.isAdded());
        return dialog;
    }

    @Test
    public void theLauncherSplashSendsAFirstRunToConsent() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent must resolve to HomeSplashActivity, so the tests below start where a
        // user starts.
        assertEquals(HomeSplashActivity.class.getName(), launch.getComponent().getClassName());
        HomeSplashActivity splash = Robolectric.buildActivity(HomeSplashActivity.class, launch).setup().get();
        // A first run has no KEY_SHOW_GUIDE, so within 500 ms the splash forwards to
        // AgreementActivity and finishes itself.
        Intent next = waitForStart(500);
        assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aReturningUserSeesTheSplashAdWithTheAgeNoticeThenTheGameHost() throws Exception {
        // false marks consent as already given, so the splash skips AgreementActivity.
        KeyValueStore.put("KEY_SHOW_GUIDE", false);
        AppConfigStore.config.setDisplayMode(1);
        AppConfigStore.config.setShowAgeWarn(true);
        // The config switch and the store_splash_ad entry are both on, and kp_id names the
        // placement asserted below as "splash:launchSplash".
        AppConfigStore.config.setXxlKpSwitch(true);
        AdSwitchStore.switchMap = java.util.Collections.singletonMap("store_splash_ad", true);
        AdIdConfigBean ids = new AdIdConfigBean();
        ids.getAid_list().setKp_id("launchSplash");
        AdConfigHolder.config = ids;
        AdNetworkStandIn.reset();
        AtomicBoolean sdkUp = new AtomicBoolean();
        LogTags.Companion.init(app, new AdInitListener() {
            @Override public void onSuccess() { sdkUp.set(true); }
            @Override public void onFail(String code, String msg) { }
        });
        // Waits up to 50 × 100 ms = 5 s of looper time for the SDK's init callback before the
        // splash is built.
        for (int i = 0; i < 50 && !sdkUp.get(); i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        HomeSplashActivity splash = Robolectric.buildActivity(HomeSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // With showAgeWarn on, the age notice is visible while the splash ad is running.
        assertEquals(android.view.View.VISIBLE, splash.getMDatabind().ageWarnLayout.getVisibility());
        // Up to 15 s of polling leaves room for the splash ad before the game host is started.
        Intent next = waitForStart(15000);
        assertTrue(AdNetworkStandIn.requests.toString(), AdNetworkStandIn.requests.contains("splash:launchSplash"));
        assertNotNull(next);
        assertEquals("com.gm.app." + app.getPackageName(), next.getAction());
    }

    @Test
    public void aReturningMinorWithoutASplashAdGetsTheAgeNoticeAndTheUsageReportBeforeTheSplashGoes() throws Exception {
        KeyValueStore.put("KEY_SHOW_GUIDE", false);
        AppConfigStore.config.setDisplayMode(1);
        AppConfigStore.config.setShowAgeWarn(true);
        // Anti-addiction is on, so the start also begins the usage report that is checked below.
        AppConfigStore.config.set_show_prevent_addiction(1);
        // The splash-ad switch is off: the splash goes at once into the game host, after its finish step.
        HomeSplashActivity splash = Robolectric.buildActivity(HomeSplashActivity.class).setup().get();
        // No waiting is needed, because the intent is already queued when setup() returns.
        assertEquals("com.gm.app." + app.getPackageName(), shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(android.view.View.VISIBLE, splash.getMDatabind().ageWarnLayout.getVisibility());
        PreventAddictionHelper helper = PreventAddictionHelper.Companion.getInstance();
        // reporting is private, so it is read and reset by reflection.
        Field reporting = PreventAddictionHelper.class.getDeclaredField("reporting");
        reporting.setAccessible(true);
        assertTrue("the minor's usage time is reported", reporting.getBoolean(helper));
        // Cleared because getInstance hands out one shared helper, and the flag would otherwise
        // carry into later tests.
        reporting.setBoolean(helper, false);
    }

    @Test
    public void consentThenPermissionAndDeviceIdLeadIntoTheGameHost() throws Exception {
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        UserAgreementDialog dialog = showConsent(activity);
        // Agreeing stores KEY_SHOW_GUIDE as false and requests READ_PHONE_STATE.
        dialog.getView().findViewById(com.home.activity.R.id.btn_agree).performClick();
        assertFalse(KeyValueStore.getBoolean("KEY_SHOW_GUIDE", true));
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Clears earlier intents so that waitForStart only sees the one fired after the permission
        // answer.
        shadowOf(app).clearNextStartedActivities();
        // Robolectric does not answer permission requests, so the grant is delivered by calling
        // the callback directly.
        activity.onRequestPermissionsResult(1000, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The licence gate refuses the config fetch: three retries a second apart, then the start goes on.
        Intent next = waitForStart(20000);
        assertNotNull("the start leaves the consent screen", next);
        assertEquals("com.gm.app." + app.getPackageName(), next.getAction());
        // launch_action is present as an empty string, not missing.
        assertEquals("", next.getStringExtra("launch_action"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePrivacyLinkOpensThePolicyPageOfTheChannel() {
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        TextView content = showConsent(activity).getView().findViewById(com.home.activity.R.id.contentTv);
        Spanned text = (Spanned) content.getText();
        // The link is looked up at the first character of the policy title within the text.
        int at = text.toString().indexOf("《隐私政策》");
        // getSpans over [at, at + 1) returns the spans that cover that character, and the first
        // one is the policy link.
        ClickableSpan[] spans = text.getSpans(at, at + 1, ClickableSpan.class);
        spans[0].onClick(content);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("隐私政策", next.getStringExtra("Title"));
        // Only the end of the URL is checked: the type and the channel query.
        assertTrue(next.getStringExtra("Url").endsWith("type=privacy&channel=273772"));
    }
}
