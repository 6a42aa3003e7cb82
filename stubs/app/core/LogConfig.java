/*
 * Stand-in for the Alipay SDK's log settings (not served), under the name DeviceUtils.formatLogTag gives it:
 * whether the SDK's log is on (off unless enabled is set).
 */
package app.core;

public class LogConfig {
    private static final LogConfig instance = new LogConfig();
    public volatile boolean enabled;

    public static LogConfig getInstance() {
        return instance;
    }

    public boolean isEnabled(Object tag) {
        return enabled;
    }
}
