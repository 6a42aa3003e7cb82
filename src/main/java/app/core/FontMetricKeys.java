/*
 * Holds the JSON key options a Lottie parser matches when reading font entries.
 */
package app.core;

import com.airbnb.lottie.parser.moshi.JsonReader;

public abstract class FontMetricKeys {
    /**
     * selectName returns each key's position in this list, from 0 for fFamily to 3 for ascent.
     */
    public static final JsonReader.Options fontMetricKeys = JsonReader.Options.of("fFamily", "fName", "fStyle", "ascent");
}
