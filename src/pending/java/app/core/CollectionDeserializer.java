/*
 * Field deserializer for collection-typed fields, built on the fastjson parser. The constructor
 * works out the element type from the field's generic type. parseItems resolves any type variable
 * in that element type against the concrete owner type, then reads either a JSON array or a single
 * value into an ArrayList. The list, or null for a null literal or empty string, goes into the
 * target object or into the pending field map. The element deserializer and its fast-match token
 * are looked up on first use and then reused by later parses.
 */
package app.core;

import com.alibaba.fastjson.parser.Feature;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.HashMap;

public final class CollectionDeserializer extends ParseDeferredTask {

    /**
     * Element type taken from the field declaration. A raw field falls back to Object.
     */
    public final Type itemType;
    /**
     * Filled lazily by parseItems. It stays null until the first parse that needs it.
     */
    public JsonDeserializerAdapter itemDeserializer;
    /**
     * Token handed to nextToken between items. It comes from the element deserializer's
     * getVersion.
     */
    public int                     itemFastMatchToken;

    public CollectionDeserializer(Class<?> resultClass, FieldInfo fieldInfo){
        super(resultClass, fieldInfo);

        Type type = fieldInfo.genericType;
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            Type itemType = parameterizedType.getActualTypeArguments()[0];
            // A wildcard with exactly one upper bound is replaced by that bound, so List<? extends
            // Number> gives Number.
            if (itemType instanceof WildcardType) {
                WildcardType wildcardType = (WildcardType) itemType;
                Type[] upperBoundsArray = wildcardType.getUpperBounds();
                if (upperBoundsArray.length == 1) {
                    itemType = upperBoundsArray[0];
                }
            }

            this.itemType = itemType;
        }  else {
            this.itemType = Object.class;
        }
    }

    @Override
    public final void parseItems(DefaultJsonParser parser, Object array,
                              Type type, HashMap fieldValues) {
        final JsonLexer lexer = parser.lexer;
        final int token = ((JsonLexerBase) lexer).token;
        final FieldInfo fieldInfo = this.fieldInfo;

        // 8: null 字面量, 4: 字符串字面量
        if (token == 8 || token == 4 &&
                ((JsonScanner) lexer).stringValue().length() == 0) {
            Object object = null;

            // A null target means the object is not built yet, so values go into fieldValues under
            // the field name.
            if (array == null) {
              fieldValues.put(fieldInfo.name, object);
            } else {
                setValue(array, object);
            }
            // Returns before the context push, so no popContext is needed on this path.
            return;
        }

        ArrayList list = new ArrayList();

        JsonPathNode context = parser.getContext();
        // Pushes a path context for the field; popContext below restores the previous one after
        // the list is built.
        parser.setContext(context, array, fieldInfo.name);

        JsonDeserializerAdapter itemDeserializer = this.itemDeserializer;
        Type itemType = this.itemType;

        // When the owner type is parameterized, a type variable in the element type is replaced by
        // the owner's actual argument. For example, a List<T> field read as Box<String> finds T at
        // index 0 and uses String.
        if (type instanceof ParameterizedType) {
            if (itemType instanceof TypeVariable) {
                TypeVariable typeVariable = (TypeVariable) itemType;
                ParameterizedType paramType = (ParameterizedType) type;

                Class<?> clazz = null;
                if (paramType.getRawType() instanceof Class) {
                    clazz = (Class) paramType.getRawType();
                }

                int paramIndex = -1;
                if (clazz != null) {
                    for (int i = 0, size = clazz.getTypeParameters().length; i < size; ++i) {
                        if (clazz.getTypeParameters()[i].getName().equals(typeVariable.getName())) {
                            paramIndex = i;
                            break;
                        }
                    }
                }

                if (paramIndex != -1) {
                    Type actualType = paramType.getActualTypeArguments()[paramIndex];
                    // A new deserializer is looked up only when the resolved type differs from the
                    // declared one. It stays in the local variable and is not cached in the field.
                    if (!actualType.equals(itemType)) {
                        itemDeserializer = parser.config.getDeserializer(actualType);
                    }
                    itemType = actualType;
                }
            } else if (itemType instanceof ParameterizedType) {
                ParameterizedType parameterizedType = (ParameterizedType) itemType;
                Type[] actualTypes = parameterizedType.getActualTypeArguments();
                // Handles an element type with one type-variable argument, such as List<T> in
                // Box<String>, which becomes List<String>.
                if (actualTypes.length == 1 && actualTypes[0] instanceof TypeVariable) {
                    TypeVariable typeVariable = (TypeVariable) actualTypes[0];
                    ParameterizedType paramType = (ParameterizedType) type;

                    Class<?> clazz = null;
                    if (paramType.getRawType() instanceof Class) {
                        clazz = (Class) paramType.getRawType();
                    }

                    int paramIndex = -1;
                    if (clazz != null) {
                        for (int i = 0, size = clazz.getTypeParameters().length; i < size; ++i) {
                            if (clazz.getTypeParameters()[i].getName().equals(typeVariable.getName())) {
                                paramIndex = i;
                                break;
                            }
                        }
                    }

                    if (paramIndex != -1) {
                        actualTypes[0] = paramType.getActualTypeArguments()[paramIndex];
                        itemType = new ParameterizedTypeImpl(parameterizedType.getOwnerType(),
                                                             parameterizedType.getRawType(), actualTypes);
                        // The rebuilt type is canonicalized before it is used for lookup and
                        // deserialization.
                        itemType = TypeUtils.canonicalize(itemType);
                    }
                }
            }
        } else if (itemType instanceof TypeVariable && type instanceof Class) {
            Class clazz = (Class) type;
            TypeVariable typeVar = (TypeVariable) itemType;

            clazz.getTypeParameters();
            for (int i = 0, size = clazz.getTypeParameters().length; i < size; ++i) {
                TypeVariable typeVariable = clazz.getTypeParameters()[i];
                if (typeVariable.getName().equals(typeVar.getName())) {
                    Type[] bounds = typeVariable.getBounds();
                    if (bounds.length == 1) {
                        itemType = bounds[0];
                    }
                    break;
                }
            }
        }

        final JsonLexerBase lexerBase = (JsonLexerBase) parser.lexer;
        // 14: '[', 15: ']', 16: ','
        if (lexerBase.token == 14) {
            // The cache is filled only when no deserializer is known yet, and the fast-match token
            // is fixed at that time.
            if (itemDeserializer == null) {
                itemDeserializer = parser.config.getDeserializer(itemType);
                this.itemDeserializer = itemDeserializer;
                itemFastMatchToken = itemDeserializer.getVersion();
            }
            lexerBase.nextToken(itemFastMatchToken);

            // The loop index is passed to the element deserializer as the field name of each item.
            for (int i = 0; ; ++i) {
                // With AllowArbitraryCommas enabled, runs of commas such as [1,,2] are skipped
                // before each item.
                if (lexerBase.isEnabled(Feature.AllowArbitraryCommas.mask)) {
                    while (lexerBase.token == 16) {
                        lexerBase.nextToken();
                    }
                }

                // ']' ends the list, and the lexer is advanced expecting ',' to follow.
                if (lexerBase.token == 15) {
                    lexerBase.nextToken(16);
                    break;
                }

                Object object = itemDeserializer.deserialize(parser, itemType, i);
                list.add(object);
                // Lets the parser record pending reference resolutions against the list as it
                // grows.
                parser.checkListResolve(list);

                // After a separating comma the lexer moves on, guided by the fast-match token for
                // the next item.
                if (lexerBase.token == 16) {
                    lexerBase.nextToken(itemFastMatchToken);
                }
            }
        } else {
            if (itemDeserializer == null) {
                itemDeserializer = parser.config.getDeserializer(itemType);
                this.itemDeserializer = itemDeserializer;
            }

            Object object = itemDeserializer.deserialize(parser, itemType, 0);
            list.add(object);

            parser.checkListResolve(list);
        }

        parser.popContext(context);

        if (array == null) {
            fieldValues.put(fieldInfo.name, list);
        } else {
            setValue(array, list);
        }
    }

    /**
     * Token 14 is '['; an array is what this deserializer expects first.
     */
    @Override
    public final int getFastMatchToken() {
        return 14;
    }

}
