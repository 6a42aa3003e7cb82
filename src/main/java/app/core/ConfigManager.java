/*
 * Lazily builds two process-wide singletons using double-checked locking on volatile fields. The
 * first is a SettingsData holding default values. The second is a ConfigManager whose enabled flag
 * copies settings.enabled when it is built. Calling getInstance therefore creates the settings
 * first, and a later change to settings.enabled does not reach a manager that already exists.
 */
package app.core;

import java.util.LinkedHashMap;

/**
 * 配置管理器单例类
 */
public final class ConfigManager {
    public static volatile ConfigManager instance;
    public static volatile SettingsData settings;
    public Object data;
    public boolean enabled;

    public ConfigManager() {
        new LinkedHashMap<>();
        this.enabled = getSettings().enabled;
    }

    public static ConfigManager getInstance() {
        // The check outside the lock skips locking once the object exists. The second check inside
        // the lock stops two racing threads from each building one.
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public static SettingsData getSettings() {
        if (settings == null) {
            synchronized (SettingsData.class) {
                if (settings == null) {
                    SettingsData settingsData = new SettingsData();
                    settingsData.debug = false;
                    settingsData.testMode = false;
                    settingsData.enabled = true;
                    settingsData.autoRetry = true;
                    settingsData.retryCount = 0;
                    settingsData.configStore = new ConfigStore();
                    settingsData.legacyBase = new LegacyBase();
                    settingsData.reportEnabled = true;
                    // The object is published only after every field is set, so a thread reading
                    // the volatile field never sees a half-filled SettingsData.
                    settings = settingsData;
                }
            }
        }
        return settings;
    }
}
