/*
 * Holds a prebuilt Lottie JsonReader name table, so a parser can match "nm", "hd" and "it" by
 * their indices 0, 1 and 2.
 */
package app.core;

import com.airbnb.lottie.parser.moshi.JsonReader;

public abstract class KeyConstants {

    public static final JsonReader.Options keys;

    static {
        JsonReader.Options keyList = JsonReader.Options.of("nm", "hd", "it");
        keys = keyList;
    }
}
