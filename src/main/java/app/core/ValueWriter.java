/*
 * Single-method contract for writing a value through a fastjson JSONSerializer, given its field
 * name, declared type and feature flags.
 */
package app.core;

import java.io.IOException;
import java.lang.reflect.Type;
import com.alibaba.fastjson.serializer.JSONSerializer;

public interface ValueWriter {
    void write2(JSONSerializer writer, Object obj, Object fieldName, Type fieldType, int features) throws IOException;
}
