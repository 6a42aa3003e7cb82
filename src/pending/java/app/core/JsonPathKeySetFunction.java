/*
 * JSONPath keySet() operation: returns a map's key set or, for a plain bean, the names of
 * properties whose current value is non-null, found through the context's bean serializer.
 * Collections, arrays, null and beans without a serializer give null.
 */
package app.core;

import com.alibaba.fastjson.JSONPathException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class JsonPathKeySetFunction implements IndexedOperation {
    public static final JsonPathKeySetFunction INSTANCE = new JsonPathKeySetFunction();

    @Override
    public final Object evalKeySet(FilterContext filterContext, Object obj, Object obj2) {
        filterContext.getClass();
        Set hashSet = null;
        if (obj2 == null) {
            return null;
        }
        if (obj2 instanceof Map) {
            // Map.keySet is a live view backed by the map, not a copy.
            return ((Map) obj2).keySet();
        }
        if (!(obj2 instanceof Collection) && !(obj2 instanceof Object[]) && !obj2.getClass().isArray()) {
            ContextObjectSerializer beanSerializer = filterContext.getBeanSerializer(obj2.getClass());
            if (beanSerializer != null) {
                try {
                    HashSet keys = new HashSet();
                    hashSet = keys;
                    for (BeanFieldWriter beanFieldWriter : beanSerializer.fieldWriters) {
                        // Properties holding null are left out, so a bean with a=1 and b=null
                        // yields {a}.
                        if (beanFieldWriter.getPropertyValue(obj2) != null) {
                            keys.add(beanFieldWriter.fieldInfo.name);
                        }
                    }
                } catch (Exception e) {
                    // Any getter failure is wrapped with the path so the failing expression can be
                    // identified.
                    throw new JSONPathException("evalKeySet error : " + filterContext.path, e, 0);
                }
            }
            return hashSet;
        }
        return null;
    }
}
