/*
 * Runs one delayed step for an AppActivity, chosen by kind: splash timeout, hot-launch splash ad,
 * license check or location-permission timeout. Each branch first nulls the activity field that
 * held this task, so the activity no longer points at a task that has already run. Kinds 0 to 2
 * then act only while the activity is neither finishing nor destroyed; the location branch checks
 * only its pending flag.
 */
package app.core;

import com.garrilix.common.ad.Mode4WarmupController;
import com.garrilix.common.app.JlApp;
import com.like.xx.AppActivity;
import com.daltalin.gm.viewmodel.AppViewModel;

public final class ActivityCleanupTask extends ActionTask {
    /**
     * 0, 1 and 2 select the splash, hot-launch and license branches; any other value selects the
     * location-timeout branch.
     */
    public final int kind;
    public final AppActivity activity;

    public ActivityCleanupTask(AppActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                activity.splashTimeoutTask = null;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.onSplashTimeout();
                    break;
                }
                break;
            case 1:
                activity.startTask = null;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    String tag = activity.logTag;
                    boolean splashShowed2 = JlApp.instance.splashShown;
                    JlApp app = JlApp.instance;
                    boolean hotLaunch = app.hotLaunchPending;
                    // The store splash ad is shown only when the app is ready, a hot launch is
                    // pending and no splash has been shown yet.
                    if (app.isReady() && !JlApp.instance.splashShown && JlApp.instance.hotLaunchPending) {
                        Mode4WarmupController.INSTANCE.showStoreSplashAd(activity, new AdReportParamsBean("热启动开屏", "", "", "", ""), null);
                    }
                    // Both flags are reset whether or not the ad was shown, so a hot launch is
                    // handled at most once per flag set.
                    JlApp appState3 = JlApp.instance;
                    appState3.hotLaunchPending = false;
                    appState3.splashShown = false;
                }
                break;
            case 2:
                activity.licenseTask = null;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    AppViewModel model = activity.appViewModel;
                    model.configManager().checkLicense(new LicenseCallback(model));
                    break;
                }
                break;
            default:
                activity.locationTimeoutTask = null;
                // If the flag is still set when this runs, the result is reported as a denial.
                if (activity.locationPermissionPending) {
                    String tag2 = activity.logTag;
                    activity.onLocationPermissionResult(false);
                    break;
                }
                break;
        }
    }
}
