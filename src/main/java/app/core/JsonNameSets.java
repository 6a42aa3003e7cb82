/*
 * Three name sets for JsonReader.selectName. In each set, a name's index is its position in the
 * list passed to Options.of.
 */
package app.core;

import com.airbnb.lottie.parser.moshi.JsonReader;

public abstract class JsonNameSets {
    public static final JsonReader.Options firstKeys = JsonReader.Options.of("s", "a");
    public static final JsonReader.Options secondKeys = JsonReader.Options.of("s", "e", "o", "r");
    public static final JsonReader.Options thirdKeys = JsonReader.Options.of("fc", "sc", "sw", "t", "o");
}
