/*
 * Holds two process-wide strings, primary and secondary, both starting empty, plus one shared
 * instance.
 */
package app.core;

public final class ConfigHolder {
    public static String primary = "";
    public static String secondary = "";
    public static final ConfigHolder INSTANCE = new ConfigHolder();
}
