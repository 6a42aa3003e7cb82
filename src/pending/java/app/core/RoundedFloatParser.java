/*
 * Reads a JSON float, multiplies it by scale and rounds to the nearest int; for example, 1.3 at
 * scale 2.0 gives 2.6, returned as Integer 3.
 */
package app.core;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public final class RoundedFloatParser implements ScaledValueParser {
    public static final RoundedFloatParser INSTANCE = new RoundedFloatParser();

    @Override
    public final Object parse(JsonReader reader, float scale) throws IOException {
        return Math.round(JsonValueReader.readFloat(reader) * scale);
    }
}
