package app.core;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Writes one value for a field with the given type and feature flags.
 */
public interface ValueWriter {
    void write2(SerializationContext writer, Object obj, Object fieldName, Type fieldType, int features) throws IOException;
}
