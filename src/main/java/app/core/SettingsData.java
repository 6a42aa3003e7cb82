package app.core;

/**
 * ConfigManager's settings: the switches and retry count it sets, its store and its base.
 */
public final class SettingsData {
    public boolean debug;
    public boolean testMode;
    public boolean enabled;
    public boolean autoRetry;
    public boolean reportEnabled;
    public int retryCount;
    public ConfigStore configStore;
    public LegacyBase legacyBase;
}
