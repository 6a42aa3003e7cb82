/*
 * Option set for JsonReader.selectName that matches the names "nm", "mm" and "hd" to indexes 0, 1
 * and 2.
 */
package app.core;

import com.airbnb.lottie.parser.moshi.JsonReader;

public abstract class ItemKeys {
    public static final JsonReader.Options NAMES = JsonReader.Options.of(
            "nm",
            "mm", "hd");
}
