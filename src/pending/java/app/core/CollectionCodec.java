/*
 * Codec for Java collections in the fastjson style. write2 emits a collection as a JSON array. It
 * writes Integer and Long elements directly and passes every other element, with its index as
 * field name, to the writer the serializer config returns for its class. deserialize picks a
 * concrete collection class for the declared type and lets the parser fill it with elements of the
 * item type. INSTANCE is one shared instance; the class has no fields.
 */
package app.core;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.TreeSet;

public final class CollectionCodec implements ValueWriter, JsonDeserializerAdapter {
    public static final CollectionCodec INSTANCE = new CollectionCodec();

    @Override
    public final void write2(JsonSerializer serializer, Object obj, Object obj2, Type type, int i) throws IOException {
        SerializeWriter serializeWriter = serializer.out;
        if (obj == null) {
            serializeWriter.writeNullOrEmpty(SerializerFeature.WriteNullListAsEmpty);
            return;
        }
        // The item type is passed on to element writers only when WriteClassName is set in the
        // call's features or on the writer; otherwise it is null.
        type = ((i & SerializerFeature.WriteClassName.mask) != 0 || serializeWriter.isEnabled(SerializerFeature.WriteClassName)) ? TypeUtils.getCollectionItemType(type) : null;
        Collection<?> collection = (Collection) obj;
        SerialContext serialContext = serializer.context;
        // The current context is saved and restored in the finally block, so an exception from an
        // element writer still leaves the parent context in place.
        serializer.setContext(serialContext, obj, obj2, 0, 0);
        if (serializeWriter.isEnabled(SerializerFeature.WriteClassName)) {
            // HashSet and its subclasses get a "Set" prefix, but only exactly TreeSet gets
            // "TreeSet"; other collections get none.
            if (HashSet.class.isAssignableFrom(collection.getClass())) {
                serializeWriter.appendText("Set");
            } else if (TreeSet.class == collection.getClass()) {
                serializeWriter.appendText("TreeSet");
            }
        }
        try {
            int i2 = 0;
            // 91, 44 and 93 are the chars '[', ',' and ']'.
            serializeWriter.write(91);
            for (Object obj3 : collection) {
                // i2 is the index of the current element; it also advances for null elements, so
                // indices match positions.
                int i3 = i2 + 1;
                if (i2 != 0) {
                    serializeWriter.write(44);
                }
                if (obj3 == null) {
                    serializeWriter.writeNull();
                    i2 = i3;
                } else {
                    Class cls = obj3.getClass();
                    if (cls == Integer.class) {
                        serializeWriter.writeInt((Integer) obj3);
                    } else {
                        long longValue;
                        if (cls == Long.class) {
                            longValue = ((Long) obj3).longValue();
                            serializeWriter.writeLong(longValue);
                            if (serializeWriter.isEnabled(SerializerFeature.WriteClassName)) {
                                // With WriteClassName a Long 5 is written as 5L (76 is 'L');
                                // Integer elements get no suffix.
                                serializeWriter.write(76);
                            }
                        } else {
                            ValueWriter writer = serializer.config.getObjectWriter(cls);
                            // Only the call's own feature bits select the ContextObjectSerializer
                            // path; the writer-level WriteClassName setting does not.
                            if (!SerializerFeature.isEnabled(i, SerializerFeature.WriteClassName) || !(writer instanceof ContextObjectSerializer)) {
                                writer.write2(serializer, obj3, Integer.valueOf(i2), type, i);
                            } else {
                                ((ContextObjectSerializer) writer).writeObject(serializer, obj3, Integer.valueOf(i2), type, i, false);
                            }
                        }
                    }
                    i2 = i3;
                }
            }
            serializeWriter.write(93);
        } finally {
            serializer.context = serialContext;
        }
    }

    @Override
    public final Object deserialize(DefaultJsonParser defaultJsonParser, Type type, Object obj) {
        JsonLexer jsonLexer = defaultJsonParser.lexer;
        if (((JsonLexerImpl) jsonLexer).token == 8) {
            ((JsonLexerImpl) jsonLexer).nextToken(16);
            return null;
        }
        Collection collection;
        if (type == JSONArray.class) {
            JSONArray jSONArray = new JSONArray();
            defaultJsonParser.parseArray(jSONArray, null);
            return jSONArray;
        }
        Class clazz = TypeUtils.toRawClass(type);
        // Collection and AbstractCollection are checked first because Collection is assignable
        // from HashSet and would otherwise get a set; they get an ArrayList.
        if (clazz == AbstractCollection.class || clazz == Collection.class) {
            collection = new ArrayList();
        } else if (clazz.isAssignableFrom(HashSet.class)) {
            collection = new HashSet();
        } else if (clazz.isAssignableFrom(LinkedHashSet.class)) {
            collection = new LinkedHashSet();
        } else if (clazz.isAssignableFrom(TreeSet.class)) {
            collection = new TreeSet();
        } else if (clazz.isAssignableFrom(ArrayList.class)) {
            collection = new ArrayList();
        } else {
            Type type2;
            if (clazz.isAssignableFrom(EnumSet.class)) {
                // A raw EnumSet has no type argument and falls back to Object.class as its element
                // class.
                if (type instanceof ParameterizedType) {
                    type2 = ((ParameterizedType) type).getActualTypeArguments()[0];
                } else {
                    type2 = Object.class;
                }
                collection = EnumSet.noneOf((Class) type2);
            } else {
                // A declared Queue, or the class in TypeUtils.dequeClass when that is non-null,
                // gets a LinkedList.
                if (!clazz.isAssignableFrom(Queue.class)) {
                    Class cls = TypeUtils.dequeClass;
                    if (cls == null || !clazz.isAssignableFrom(cls)) {
                        try {
                            // Any other type needs an accessible no-arg constructor; any failure
                            // becomes a JSONException naming the class.
                            collection = (Collection) clazz.newInstance();
                        } catch (Exception unused) {
                            StringBuilder sb = new StringBuilder("create instance error, class ");
                            sb.append(clazz.getName());
                            throw new JSONException(sb.toString(), 0);
                        }
                    } else {
                        collection = new LinkedList();
                    }
                } else {
                    collection = new LinkedList();
                }
            }
        }
        defaultJsonParser.parseTypedArray(TypeUtils.getCollectionItemType(type), collection, obj);
        return collection;
    }

    @Override
    public final int getVersion() {
        return 14;
    }
}
