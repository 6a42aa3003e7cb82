/*
 * Returns one of two fixed AdConfig timeout sets chosen by the flag; the flagged set adds 5000 to
 * both waits and uses its own first code.
 */
package app.core;

import androidx.annotation.NonNull;

public final class AdTimeoutConfig {
    public static final AdTimeoutConfig INSTANCE = new AdTimeoutConfig();

    @NonNull
    public static AdConfig getTimeoutConfig(boolean isCodE5Request) {
        // Example: true gives 185000 (180000 + 5000) and 1805000 (1800000 + 5000); false gives
        // 180000 and 1800000.
        return isCodE5Request

                ? new AdConfig(
                true,
                180000L + 5000L,
                "-6", "模式4广告回调超时",
                1800000L + 5000L,
                "-8", "模式4广告展示后回调超时"
        )
                : new AdConfig(
                false,
                180000L,
                "-1", "广告回调超时",
                1800000L,
                "-8", "广告展示后回调超时"
        );
    }
}
