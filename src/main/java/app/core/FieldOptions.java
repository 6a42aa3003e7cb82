/*
 * Shared JsonReader name options, letting parsers match these JSON keys by index position.
 */
package app.core;

import com.airbnb.lottie.parser.moshi.JsonReader;

public abstract class FieldOptions {

    public static final JsonReader.Options efOptions = JsonReader.Options.of("ef");

    public static final JsonReader.Options tyOptions = JsonReader.Options.of("ty", "v");

}
