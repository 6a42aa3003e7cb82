/*
 * Declares a fastjson deserializer contract that turns parser input into an object of the
 * requested Type and reports a version number.
 */
package app.core;

import java.lang.reflect.Type;
import com.alibaba.fastjson.parser.DefaultJSONParser;

public interface JsonDeserializerAdapter {
    Object deserialize(DefaultJSONParser defaultJsonParser, Type type, Object obj);

    int getVersion();
}
