package app.core;

/**
 * The store ConfigManager's settings hold; the source gives it no members.
 */
public final class ConfigStore {
}
