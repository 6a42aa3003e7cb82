/*
 * Declares integer settings that an implementation must supply: switches, intervals and ratios
 * read by other parts of the app. Nearly all getters are abstract; getVideoAntiFraudRule and
 * getDotModelEnabled have defaults, so implementers may leave those two out.
 */
package app.core;

public interface SlotSettings {
    public int getUpdateStartSwitch();

    public int getUploadAppInfoInterval();

    public int getUploadAppList();

    public int getUpdateShortDramaCache();

    public int getNewAppNewsRatio();

    public int getUpdateUid();

    public int getUpdateTags();

    public int getUpdateShortDrama();

    public int getCheckAddress();

    public int getAutoHideRewardIcon();

    public int getRefreshAppConfig();

    public int getRefreshAdConfig();

    public int getRefreshSceneConfig();

    public int getInitPangleAd();

    public int getCheckCacheInterval();

    public int getShowPangleTopAd();

    public int getUseLocalAdJson();

    public int getOpenPangleAdDirectly();

    public int getSwitchPangleAdScreen();

    public int getVideoScrollSpeedLimit();

    public int getCacheCheckPeriod();

    public int getShowPangleLoadingAnimation();

    public int getBackgroundClickActive();

    public int getHandleStateExpiry();

    public int getNewsRefreshBaseTime();

    public int getScheduledUnlockCallback();

    public int getShowRewardLabel();

    public int getInitAliApi();

    public int getAliInitRandomDelay();

    public int getInitIflytekSpeech();

    public int getOpenTestScreen();

    public int getDisableStateCheck();

    public int getAdCacheScheduledTask();

    public int getAutoPlayRecommendedVideos();

    public int getShowRecommendIcon();

    public int getRegisterScreenLockReceiver();

    public int getUnlockManifestRegistration();

    /**
     * Defaults to 0 when an implementation does not override it.
     */
    public default int getVideoAntiFraudRule() {
        return 0;
    }

    public int getShowLocationPermissionDialog();

    public int getSidebarIconHide();

    public int getCallSplashInitDataOnService();

    /**
     * Defaults to 0 when an implementation does not override it.
     */
    public default int getDotModelEnabled() {
        return 0;
    }

    public int getPermissionLoginRule();
}
