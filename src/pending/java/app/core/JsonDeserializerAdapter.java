package app.core;

import java.lang.reflect.Type;

/**
 * Deserializes one value from the parser for a target type; getVersion reports an int version.
 */
public interface JsonDeserializerAdapter {
    Object deserialize(DefaultJsonParser defaultJsonParser, Type type, Object obj);

    int getVersion();
}
