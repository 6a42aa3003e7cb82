/*
 * Writes a springfox Json object's value() text straight to the fastjson serializer's writer,
 * through one shared stateless INSTANCE.
 */
package app.core;

import java.lang.reflect.Type;

import springfox.documentation.spring.web.json.Json;
import com.alibaba.fastjson.serializer.JSONSerializer;

public final class JsonValueSerializer implements ValueWriter {
    public static final JsonValueSerializer INSTANCE = new JsonValueSerializer();

    @Override
    public final void write2(JSONSerializer serializationContext, Object object, Object fieldName, Type fieldType, int features) {
        // The field name, type and features are ignored, and an object that is not a Json throws
        // ClassCastException.
        serializationContext.getWriter().write(((Json) object).value());
    }
}
