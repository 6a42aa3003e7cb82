package app.core;

/**
 * Three fixed key lists, each built once at class initialization.
 */
public abstract class JsonNameSets {
    public static final KeyList firstKeys = KeyList.of("s", "a");
    public static final KeyList secondKeys = KeyList.of("s", "e", "o", "r");
    public static final KeyList thirdKeys = KeyList.of("fc", "sc", "sw", "t", "o");
}
