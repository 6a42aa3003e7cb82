package app.core;

public abstract class KeyConstants {

    public static final KeyList keys;

    static {
        // The keys stay in this order, and they are fixed once the class is initialised.
        KeyList keyList = KeyList.of("nm", "hd", "it");
        keys = keyList;
    }
}
