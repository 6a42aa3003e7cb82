package app.core;

/**
 * Creates the default config with every option turned off.
 */
public final class ConfigFactory {
    /**
     * Five false flags, two zeros and a null last argument.
     */
    public static ConfigData create() {
        return new ConfigData(false, false, false, false, false, 0, 0, null);
    }
}
