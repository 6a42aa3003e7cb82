/*
 * Holds the target of a deferred JSON value, which is a list slot, a map key or a collection, and
 * stores the value there when setValue is called. Each constructor fills exactly one target and
 * nulls the others, and resolve does nothing.
 */
package app.core;

import com.alibaba.fastjson.JSONArray;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ValueResolveTask extends ParseDeferredTask {
    public final DefaultJsonParser context;
    /**
     * Set to -1 by the map and collection forms; only the list form reads it.
     */
    public final int index;
    public final List list;
    public final Object key;
    public final Map map;
    public final Collection collection;

    public ValueResolveTask(DefaultJsonParser context, List list, int index) {
        super(null, null);
        this.context = context;
        this.index = index;
        this.list = list;
        this.key = null;
        this.map = null;
        this.collection = null;
    }

    public ValueResolveTask(Map map, Object key) {
        super(null, null);
        this.context = null;
        this.index = -1;
        this.list = null;
        this.key = key;
        this.map = map;
        this.collection = null;
    }

    public ValueResolveTask(Collection collection) {
        super(null, null);
        this.context = null;
        this.index = -1;
        this.list = null;
        this.key = null;
        this.map = null;
        this.collection = collection;
    }

    @Override
    public final void resolve(DefaultJsonParser parser, Object value, Type type, HashMap map) {
    }

    @Override
    public final void setValue(Object obj, Object value) {
        // The map is checked before the collection, and the collection before the list. The first
        // argument is ignored.
        if (map != null) {
            map.put(key, value);
        } else if (collection != null) {
            collection.add(value);
        } else {
            list.set(index, value);

            // A JSONArray may carry a related Java array. The value is mirrored into it only when
            // the index fits; for example, index 2 needs a length of 3 or more. The value is first
            // cast to the array's component type when one is set.
            if (list instanceof JSONArray) {
                JSONArray array = (JSONArray) list;
                Object relatedArray = array.getRelatedArray();
                if (relatedArray != null && Array.getLength(relatedArray) > index) {
                    if (array.getComponentType() != null) {
                        // context is non-null here because only the list constructor leaves both
                        // map and collection null.
                        value = TypeUtils.castValue(value, array.getComponentType(), context.config);
                    }
                    Array.set(relatedArray, index, value);
                }
            }
        }
    }
}
