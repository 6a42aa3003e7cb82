package app.core;

public abstract class ItemKeys {
    /**
     * Fixed key list, built once when the class initializes.
     */
    public static final KeyList NAMES = KeyList.of(
            "nm",
            "mm", "hd");
}
