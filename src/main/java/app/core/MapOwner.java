package app.core;

import java.util.Map;

/** Builds the text of a map of data that is to be ciphered: its JSON, in the app's JSON (ParamLogger). */
public final class MapOwner {
    public static String buildFromMap(Map data) {
        return ParamLogger.toJson(data);
    }
}
