/*
 * Pairs the error code "-1" with a fixed message, as constants beside a singleton instance.
 */
package app.core;

public final class LegacyMode4Constants {
    public static final LegacyMode4Constants INSTANCE = new LegacyMode4Constants();
    public static final String LEGACY_MODE4_UNAVAILABLE_CODE = "-1";
    public static final String LEGACY_MODE4_UNAVAILABLE_MESSAGE = "当前广告适配器不支持模式4";
}
