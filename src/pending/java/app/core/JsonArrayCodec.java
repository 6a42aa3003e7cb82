/*
 * Reads and writes Java arrays as JSON for fastjson. deserialize returns null for token 8 and raw
 * bytes for tokens 4 and 26. Otherwise it resolves the component type, parses the elements into a
 * JSONArray and converts them with arrayFromJson. arrayFromJson builds a typed array, recurses
 * into nested arrays and maps self-references onto the new array. write2 writes the elements in
 * order, caches the writer for runs of same-class elements in compact mode, and restores the
 * serializer context afterwards.
 */
package app.core;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public final class JsonArrayCodec implements ValueWriter, JsonDeserializerAdapter {
    public static final JsonArrayCodec INSTANCE = new JsonArrayCodec();

    @Override
    public final Object deserialize(DefaultJsonParser defaultJsonParser, Type type, Object obj) {
        JsonLexer jsonLexer = defaultJsonParser.lexer;
        JsonLexerImpl jsonLexerImpl = (JsonLexerImpl) jsonLexer;
        int token = jsonLexerImpl.token;
        Type resolvedType = null;
        // The lexer is advanced past the value before returning, so the parser continues at the
        // next token.
        if (token == 8) {
            jsonLexerImpl.nextToken(16);
            return null;
        }
        if (token == 4 || token == 26) {
            byte[] bytes = ((JsonScanner) jsonLexer).bytesValue();
            jsonLexerImpl.nextToken(16);
            // An empty byte value becomes null unless the requested type is exactly byte[], which
            // gets the empty array.
            if (bytes.length == 0 && type != byte[].class) {
                return null;
            }
            return bytes;
        }
        Type genericComponentType;
        Class componentClass;
        // Works out the element class. For a generic array whose component is a type variable, the
        // variable is looked up by name among the type parameters of the parse context's raw type,
        // and the matching actual argument is taken.
        if (type instanceof GenericArrayType) {
            genericComponentType = ((GenericArrayType) type).getGenericComponentType();
            if (genericComponentType instanceof TypeVariable) {
                TypeVariable typeVariable = (TypeVariable) genericComponentType;
                Type type2 = defaultJsonParser.getContext().type;
                if (type2 instanceof ParameterizedType) {
                    ParameterizedType parameterizedType = (ParameterizedType) type2;
                    Type rawType = parameterizedType.getRawType();
                    if (rawType instanceof Class) {
                        TypeVariable<?>[] typeParameters = ((Class) rawType).getTypeParameters();
                        for (int i = 0; i < typeParameters.length; i++) {
                            if (typeParameters[i].getName().equals(typeVariable.getName())) {
                                // The loop has no break, so if several parameters match, the last
                                // match wins.
                                resolvedType = parameterizedType.getActualTypeArguments()[i];
                            }
                        }
                    }
                    // For example, with context type Box<String> and component T, T matches
                    // parameter 0 and the component class becomes String; a non-Class argument
                    // falls back to Object.
                    componentClass = resolvedType instanceof Class ? (Class) resolvedType : Object.class;
                } else {
                    // Without a parameterized context, the variable's first declared bound is
                    // used, which is Object for an unbounded T.
                    componentClass = TypeUtils.getRawClass(typeVariable.getBounds()[0]);
                }
            } else {
                componentClass = TypeUtils.getRawClass(genericComponentType);
            }
        } else {
            // For a plain array class, the component type serves as both the generic and the raw
            // element type.
            componentClass = ((Class) type).getComponentType();
            genericComponentType = componentClass;
        }
        JSONArray jSONArray = new JSONArray();
        // Elements are parsed into a fresh JSONArray using the generic component type, then copied
        // into a typed array.
        defaultJsonParser.parseArray(genericComponentType, jSONArray, obj);
        return arrayFromJson(defaultJsonParser, componentClass, jSONArray);
    }

    /**
     * Builds an array of cls with one slot per JSON element; a null JSONArray gives null.
     */
    public static Object arrayFromJson(DefaultJsonParser defaultJsonParser, Class cls, JSONArray jSONArray) {
        if (jSONArray == null) {
            return null;
        }
        Object objNewInstance = Array.newInstance((Class<?>) cls, jSONArray.size());
        int size = jSONArray.size();
        for (int i = 0; i < size; i++) {
            Object obj = jSONArray.get(i);
            // An element that is the source list itself is a self-reference, so the new array
            // stores itself in that slot.
            if (obj == jSONArray) {
                Array.set(objNewInstance, i, objNewInstance);
            } else if (cls.isArray()) {
                // For array components, an element that is not already an instance of cls must be
                // a JSONArray and is converted recursively.
                if (!cls.isInstance(obj)) {
                    obj = arrayFromJson(defaultJsonParser, cls, (JSONArray) obj);
                }
                Array.set(objNewInstance, i, obj);
            } else {
                Object element = null;
                JSONArray jSONArray2 = obj instanceof JSONArray ? (JSONArray) obj : null;
                // In a nested list that contains the outer list, those entries are replaced by the
                // new array, and the list is turned into an Object[] instead of being cast.
                if (jSONArray2 != null) {
                    int size2 = jSONArray2.size();
                    boolean z = false;
                    for (int i2 = 0; i2 < size2; i2++) {
                        if (jSONArray2.get(i2) == jSONArray) {
                            jSONArray2.set(i2, objNewInstance);
                            z = true;
                        }
                    }
                    if (z) {
                        element = jSONArray2.toArray();
                    }
                }
                if (element == null) {
                    // Any other element is converted to cls by TypeUtils.cast with the parser's
                    // config.
                    element = TypeUtils.cast(obj, cls, defaultJsonParser.config);
                }
                Array.set(objNewInstance, i, element);
            }
        }
        // Links the source JSONArray to the array it produced and records the component type.
        jSONArray.setRelatedArray(objNewInstance);
        jSONArray.setComponentType(cls);
        return objNewInstance;
    }

    @Override
    public final int getVersion() {
        return 14;
    }

    @Override
    public final void write2(JsonSerializer jsonSerializer, Object obj, Object obj2, Type type, int i) throws IOException {
        Object[] objArr = (Object[]) obj;
        SerializeWriter writer = jsonSerializer.out;
        if (obj == null) {
            // A null array goes through writeNull with WriteNullListAsEmpty, so that feature
            // decides between null and [].
            writer.writeNull(SerializerFeature.WriteNullListAsEmpty);
            return;
        }
        // length holds the index of the last element; -1 means the array is empty, and it is
        // written as [] directly.
        int length = objArr.length - 1;
        if (length == -1) {
            writer.write("[]");
            return;
        }
        int i2 = 0;
        SerialContext serialContext = jsonSerializer.context;
        // Pushes a context for this array so that element references resolve against it; the
        // finally block restores the saved context on every exit.
        jsonSerializer.setContext(serialContext, obj, obj2, 0, 0);
        try {
            // 91, 44 and 93 are the character codes for '[', ',' and ']'.
            writer.write(91);
            // Pretty format writes each element through writeElement, one indent level deeper,
            // with a line break after each comma.
            if (writer.isEnabled(SerializerFeature.PrettyFormat)) {
                jsonSerializer.indent++;
                jsonSerializer.println();
                while (i2 < objArr.length) {
                    if (i2 != 0) {
                        writer.write(44);
                        jsonSerializer.println();
                    }
                    jsonSerializer.writeElement(objArr[i2], i2);
                    i2++;
                }
                jsonSerializer.indent--;
                jsonSerializer.println();
                writer.write(93);
                return;
            }
            Class cls = null;
            ValueWriter objectWriter = null;
            // Compact mode writes every element but the last, each followed by a comma; for [a,
            // null, b] the loop writes a, then null, and b is handled after the loop.
            for (int i3 = 0; i3 < length; i3++) {
                Object obj3 = objArr[i3];
                if (obj3 == null) {
                    // A null element writes its own comma, so the comma written below is only for
                    // non-null elements.
                    writer.write("null,");
                } else {
                    // An element already seen in this serialization is written as a reference
                    // instead of being repeated.
                    if (jsonSerializer.containsReference(obj3)) {
                        jsonSerializer.writeReference(obj3);
                    } else {
                        Class<?> cls2 = obj3.getClass();
                        // Reuses the writer looked up for the previous element's class, so a run
                        // of same-class elements needs only one lookup.
                        if (cls2 == cls) {
                            objectWriter.write2(jsonSerializer, obj3, i3, null, 0);
                        } else {
                            objectWriter = jsonSerializer.config.getObjectWriter(cls2);
                            objectWriter.write2(jsonSerializer, obj3, i3, null, 0);
                            cls = cls2;
                        }
                    }
                    writer.write(44);
                }
            }
            // The last element gets no comma and is followed by the closing bracket; a null last
            // element writes null] in one go.
            Object obj4 = objArr[length];
            if (obj4 == null) {
                writer.write("null]");
                return;
            }
            if (jsonSerializer.containsReference(obj4)) {
                jsonSerializer.writeReference(obj4);
            } else {
                jsonSerializer.writeElement(obj4, length);
            }
            writer.write(93);
        } finally {
            jsonSerializer.context = serialContext;
        }
    }
}
