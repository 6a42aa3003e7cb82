/*
 * Serializes one bean property for fastjson output. The constructor gathers feature flags from the
 * declaring class's annotation and the field's annotation and builds the double-quoted name
 * prefix. writePrefix emits the name part, getPropertyValue reads the value through the getter or
 * the field, and writeValue picks a ValueWriter and writes the value. The writer chosen on the
 * first writeValue call is cached in serializer together with the class it was chosen for, and
 * later calls reuse it unless a value's runtime class differs. Instances sort by their FieldInfo.
 */
package app.core;

import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.regex.Pattern;

public final class BeanFieldWriter implements Comparable {
    public final FieldInfo fieldInfo;
    public final ClassFieldBinding fieldTypeInfo;
    /**
     * Built once in the constructor; for a field named id it is "id": in double quotes.
     */
    public final String doubleQuotedPrefix;
    /**
     * Built by writePrefix the first time single quotes are enabled, and null until then.
     */
    public String singleQuotedPrefix;
    /**
     * Built by writePrefix the first time the writer does not quote names, and null until then.
     */
    public String unquotedPrefix;
    /**
     * Pattern taken from the field annotation's format, or null when there is no annotation or the
     * format is blank. It is used as a DecimalFormat pattern for double and float values and as a
     * SimpleDateFormat pattern in getFormattedValue.
     */
    public String dateFormat;
    public final boolean writeNullFeature;

    /**
     * Mask of annotation features. From the class annotation only BrowserCompatible and
     * WriteMapNullValue are added; from the field annotation every feature is added.
     */
    public int features;
    public boolean browserCompatible;
    public boolean writeEnumUsingToString = false;
    public boolean writeEnumUsingName = false;
    public boolean disableCircularRefDetect = false;
    /**
     * Cached pair of the ValueWriter and the class it was resolved for, set on the first
     * writeValue call.
     */
    public HostController serializer;
    /**
     * Set when the field annotation names its own serializer, which stops writeValue from looking
     * up a new writer for each runtime class.
     */
    public boolean serializeUsingCustom = false;
    /**
     * When true, getPropertyValue returns null for values that the Hibernate check does not
     * accept.
     */
    public boolean checkHibernateProxy = false;

    public BeanFieldWriter(Class cls, FieldInfo fieldInfo) {
        this.fieldInfo = fieldInfo;
        fieldTypeInfo = new ClassFieldBinding(cls, fieldInfo);

        // Class-level features are applied first, and the field-level ones below can only add to
        // them, because every flag is only ever set to true.
        if (cls != null) {
            JsonTypeAnnotation annotation = (JsonTypeAnnotation) TypeUtils.getAnnotation(cls, JsonTypeAnnotation.class);
            if (annotation != null) {
                for (SerializerFeature feature : annotation.serialzeFeatures()) {
                    if (feature == SerializerFeature.WriteEnumUsingToString) {
                        writeEnumUsingToString = true;
                    } else if (feature == SerializerFeature.WriteEnumUsingName) {
                        writeEnumUsingName = true;
                    } else if (feature == SerializerFeature.DisableCircularReferenceDetect) {
                        disableCircularRefDetect = true;
                    } else if (feature == SerializerFeature.BrowserCompatible) {
                        this.features |= SerializerFeature.BrowserCompatible.getMask();
                        this.browserCompatible = true;
                    } else if (feature == SerializerFeature.WriteMapNullValue) {
                        this.features |= SerializerFeature.WriteMapNullValue.getMask();
                    }
                }
            }
        }

        // Prepares the getter, or the field when there is no getter; getPropertyValue and
        // getFormattedValue later read through the same choice.
        Method fieldGetter = fieldInfo.method;
        if (fieldGetter != null) {
            TypeUtils.makeAccessible(fieldGetter);
        } else {
            TypeUtils.makeAccessible(fieldInfo.field);
        }

        StringBuilder builder = new StringBuilder();
        builder.append('"');
        builder.append(fieldInfo.name);
        builder.append('"');
        builder.append(':');

        this.doubleQuotedPrefix = builder.toString();

        JsonFieldAnnotation annotation = fieldInfo.getJsonField();
        boolean writeNullFeature = false;
        if (annotation != null) {
            for (SerializerFeature feature : annotation.serialzeFeatures()) {
                // Stops at the first feature whose mask falls in WRITE_MAP_NULL_FEATURES, since
                // one match is enough.
                if ((feature.getMask() & SerializerFeature.WRITE_MAP_NULL_FEATURES) != 0) {
                    writeNullFeature = true;
                    break;
                }
            }

            this.dateFormat = annotation.format();

            // A blank format such as "  " becomes null, so every later dateFormat != null check
            // means there is a real pattern.
            if (this.dateFormat.trim().length() == 0) {
                this.dateFormat = null;
            }

            for (SerializerFeature feature : annotation.serialzeFeatures()) {
                if (feature == SerializerFeature.WriteEnumUsingToString) {
                    writeEnumUsingToString = true;
                } else if (feature == SerializerFeature.WriteEnumUsingName) {
                    writeEnumUsingName = true;
                } else if (feature == SerializerFeature.DisableCircularReferenceDetect) {
                    disableCircularRefDetect = true;
                } else if (feature == SerializerFeature.BrowserCompatible) {
                    browserCompatible = true;
                }
            }

            features |= SerializerFeature.of(annotation.serialzeFeatures());
        }
        this.writeNullFeature = writeNullFeature;

        checkHibernateProxy = TypeUtils.isPlainGetter(fieldGetter) || TypeUtils.isProxyGetter(fieldGetter);
    }

    @Override
    public final int compareTo(Object obj) {
        // Throws ClassCastException if obj is not a BeanFieldWriter; the order comes entirely from
        // FieldInfo.compareTo.
        BeanFieldWriter other = (BeanFieldWriter) obj;
        return this.fieldInfo.compareTo(other.fieldInfo);
    }

    public final void writePrefix(SerializationContext serializationContext) {
        SerializeWriter out = serializationContext.writer;

        // There are three forms for a field named id: "id": by default, 'id': with
        // UseSingleQuotes, and id: when the writer does not quote names.
        if (out.quoteFieldNames) {
            if (SerializerFeature.isEnabled(out.features, this.fieldInfo.features, SerializerFeature.UseSingleQuotes)) {
                if (this.singleQuotedPrefix == null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append('\'');
                    builder.append(this.fieldInfo.name);
                    builder.append('\'');
                    builder.append(':');

                    this.singleQuotedPrefix = builder.toString();
                }

                out.write(this.singleQuotedPrefix);
            } else {
                out.write(this.doubleQuotedPrefix);
            }
        } else {
            if (this.unquotedPrefix == null) {
                StringBuilder builder = new StringBuilder();
                builder.append(this.fieldInfo.name);
                builder.append(':');

                this.unquotedPrefix = builder.toString();
            }

            out.write(this.unquotedPrefix);
        }
    }

    /**
     * Reads the value through the getter when there is one and otherwise through the field.
     * Reflective exceptions propagate to the caller.
     */
    public final Object getPropertyValue(Object obj) throws IllegalAccessException, InvocationTargetException {
        Object propertyValue;
        Method method = this.fieldInfo.method;
        if (method != null) {
            propertyValue = method.invoke(obj);
        } else {
            propertyValue = fieldInfo.field.get(obj);
        }

        // With the proxy check on, this returns a non-null value that the Hibernate check accepts
        // or cannot judge; anything else yields null.
        if (this.checkHibernateProxy) {
            if (propertyValue == null) {
                Pattern pattern = TypeUtils.pattern;
            } else {
                // The reflective lookup of Hibernate.isInitialized is tried until it either
                // succeeds once, which is then cached in hibernateIsInitializedMethod, or fails
                // once, which sets hibernateInitFailed and stops further attempts.
                if (TypeUtils.hibernateIsInitializedMethod == null && !TypeUtils.hibernateInitFailed) {
                    try {
                        TypeUtils.hibernateIsInitializedMethod = Class.forName("org.hibernate.Hibernate")
                                .getMethod("isInitialized", new Class[]{
                                        Object.class
                                });
                    } catch (Throwable ex) {
                        TypeUtils.hibernateInitFailed = true;
                    }
                }

                Method method1 = TypeUtils.hibernateIsInitializedMethod;
                // The lookup failed earlier, so the value is returned without the check.
                if (method1 == null) {
                    return propertyValue;
                }

                try {
                    // A value reported as not initialized falls through to return null, while an
                    // exception thrown by the check keeps the value.
                    Boolean isInitialized = (Boolean) method1.invoke(null, propertyValue);
                    if (isInitialized.booleanValue()) {
                        return propertyValue;
                    }
                } catch (Throwable ex) {
                    return propertyValue;
                }
            }

            return null;
        }

        return propertyValue;
    }

    /**
     * Writes one property value; writePrefix writes the name part separately. Null values, enums,
     * formatted values, reference-tracked values, class-named values and large browser longs each
     * take their own branch before the general write2 call.
     */
    public final void writeValue(SerializationContext context, Object propertyValue) throws IOException, IllegalAccessException, InstantiationException {
        HostController controller = this.serializer;
        String dateFormat = this.dateFormat;

        // This runs on the first call only: it resolves the value writer and the class it is keyed
        // to, then caches both in serializer.
        if (controller == null) {
            Class runtimeClass;
            // With no value, the declared field class is used, boxed if it is primitive; for
            // example an int field gives Integer.class, so the later null checks see a Number.
            if (propertyValue == null) {
                runtimeClass = fieldInfo.fieldClass;
                if (runtimeClass == Byte.TYPE) {
                    runtimeClass = Byte.class;
                } else if (runtimeClass == Short.TYPE) {
                    runtimeClass = Short.class;
                } else if (runtimeClass == Integer.TYPE) {
                    runtimeClass = Integer.class;
                } else if (runtimeClass == Long.TYPE) {
                    runtimeClass = Long.class;
                } else if (runtimeClass == Float.TYPE) {
                    runtimeClass = Float.class;
                } else if (runtimeClass == Double.TYPE) {
                    runtimeClass = Double.class;
                } else if (runtimeClass == Boolean.TYPE) {
                    runtimeClass = Boolean.class;
                }
            } else {
                runtimeClass = propertyValue.getClass();
            }

            JsonFieldAnnotation annotation = fieldInfo.getJsonField();
            ValueWriter valueWriter = null;

            // A format pattern changes the writer only for double and float classes. Other classes
            // get the provider's writer, and the pattern is applied to each value further down.
            if (annotation == null || annotation.serializeUsing() == Void.class) {
                if (dateFormat != null) {
                    // For example, a pattern of 0.00 on a Double field installs a
                    // DecimalDoubleSerializer holding DecimalFormat("0.00").
                    if (runtimeClass == Double.TYPE || runtimeClass == Double.class) {
                        DecimalFormat decimalFormat = new DecimalFormat(dateFormat);
                        DecimalDoubleSerializer doubleSerializer = new DecimalDoubleSerializer();
                        valueWriter = doubleSerializer;
                        doubleSerializer.format = decimalFormat;
                    } else if (runtimeClass == Float.TYPE || runtimeClass == Float.class) {
                        DecimalFormat decimalFormat = new DecimalFormat(dateFormat);
                        DecimalFloatSerializer floatSerializer = new DecimalFloatSerializer();
                        valueWriter = floatSerializer;
                        floatSerializer.format = decimalFormat;
                    }
                }

                if (valueWriter == null) {
                    valueWriter = context.provider.getSerializer(runtimeClass);
                }
            } else {
                // The annotation's serializer class is instantiated reflectively, and its
                // exceptions propagate. The result is cast to ValueWriter, which throws
                // ClassCastException if the class does not implement it.
                Class<?> customSerializer = annotation.serializeUsing();
                valueWriter = (ValueWriter) customSerializer.newInstance();
                this.serializeUsingCustom = true;
            }

            serializer = new HostController(valueWriter, runtimeClass);
        }

        FieldInfo fieldInfo = this.fieldInfo;
        // Feature mask handed to the value writers: the field's own features, plus
        // DisableCircularReferenceDetect when that flag is set, plus this writer's annotation
        // features.
        int combinedFeatures = this.disableCircularRefDetect
                ? this.fieldInfo.features | SerializerFeature.DisableCircularReferenceDetect.mask
                : this.fieldInfo.features;
        combinedFeatures |= this.features;

        // These come from the cached pair, so the null branches below test the class cached on the
        // first call rather than the declared type.
        Class fallbackClass = (Class) this.serializer.secondary;
        ValueWriter propertySerializer = (ValueWriter) serializer.primary;

        if (propertyValue == null) {
            SerializeWriter out = context.writer;

            // An Object-typed field writes null directly when the writer has a null-writing
            // feature enabled.
            if (fieldInfo.fieldClass == Object.class && out.isEnabled(SerializerFeature.WRITE_MAP_NULL_FEATURES)) {
                out.writeNull();
                return;
            }

            // Null handling follows the cached class; for example, if the cache holds String, a
            // null goes through the WriteNullStringAsEmpty mask. These masked writes pass this
            // writer's annotation features, not combinedFeatures.
            Class<?> valueClass = fallbackClass;
            if (Number.class.isAssignableFrom(valueClass)) {
                out.writeNullWithMask(features, SerializerFeature.WriteNullNumberAsZero.getMask());
                return;
            }

            if (String.class == valueClass) {
                out.writeNullWithMask(features, SerializerFeature.WriteNullStringAsEmpty.getMask());
                return;
            }

            if (Boolean.class == valueClass) {
                out.writeNullWithMask(features, SerializerFeature.WriteNullBooleanAsFalse.getMask());
                return;
            }

            // Collections and arrays share the list mask.
            if (Collection.class.isAssignableFrom(valueClass) || valueClass.isArray()) {
                out.writeNullWithMask(features, SerializerFeature.WriteNullListAsEmpty.getMask());
                return;
            }

            // In every remaining case the cached writer receives the null itself, along with the
            // full combined features.
            if (out.isEnabled(SerializerFeature.WRITE_MAP_NULL_FEATURES) && (propertySerializer instanceof ContextObjectSerializer)) {
                out.writeNull();
                return;
            }

            propertySerializer.write2(context, null, fieldInfo.name, fieldInfo.fieldType, combinedFeatures);
            return;
        }

        // writeEnumUsingName is checked first, so it wins when both enum flags are set. With
        // neither flag, the enum goes through the general path.
        if (fieldInfo.isEnumType) {
            if (this.writeEnumUsingName) {
                context.writer.writeString(((Enum) propertyValue).name());
                return;
            }

            if (this.writeEnumUsingToString) {
                context.writer.writeString(((Enum) propertyValue).toString());
                return;
            }
        }

        Class valueClass = propertyValue.getClass();
        // A value whose class differs from the cached one gets a writer looked up for its own
        // class, for example an Object field that holds an Integer and later a String. A custom
        // serializer is always kept.
        if (valueClass != fallbackClass && !this.serializeUsingCustom) {
            propertySerializer = context.provider.getSerializer(valueClass);
        }

        // A format pattern on a writer other than the two decimal ones is applied here. A
        // FieldAwareSerializer receives the field binding, and any other writer goes through
        // context.writeWithFormat.
        if (dateFormat != null
                && !(propertySerializer instanceof DecimalDoubleSerializer)
                && !(propertySerializer instanceof DecimalFloatSerializer)) {
            if (propertySerializer instanceof FieldAwareSerializer) {
                ((FieldAwareSerializer) propertySerializer).writeWithField(context, propertyValue, this.fieldTypeInfo);
                return;
            }

            context.writeWithFormat(propertyValue, dateFormat);
            return;
        }

        // Reference-tracked fields pass true as the final argument, while the class-name branch
        // below passes false.
        if (this.fieldInfo.usesReference) {
            if (propertySerializer instanceof ContextObjectSerializer) {
                ((ContextObjectSerializer) propertySerializer).writeWithFeatures(context, propertyValue, fieldInfo.name, fieldInfo.fieldType, combinedFeatures, true);
                return;
            }

            if (propertySerializer instanceof ArraySerializer) {
                ((ArraySerializer) propertySerializer).writeWithFeatures(context, propertyValue, fieldInfo.name, fieldInfo.fieldType, combinedFeatures, true);
                return;
            }
        }

        // This applies only when WriteClassName is in this writer's features and the value's class
        // is not the declared field class.
        if ((features & SerializerFeature.WriteClassName.getMask()) != 0 && valueClass != fieldInfo.fieldClass && (propertySerializer instanceof ContextObjectSerializer)) {
            ((ContextObjectSerializer) propertySerializer).writeWithFeatures(context, propertyValue, fieldInfo.name, fieldInfo.fieldType, combinedFeatures, false);
            return;
        }

        if (this.browserCompatible && (fieldInfo.fieldClass == Long.TYPE || fieldInfo.fieldClass == Long.class)) {
            long value = ((Long) propertyValue).longValue();
            // Beyond ±9007199254740991 (2^53 − 1, the largest integer a JavaScript double holds
            // exactly) the long is written as a string: 9007199254740992 becomes
            // "9007199254740992", while 9007199254740991 stays a number.
            if (value > 9007199254740991L || value < -9007199254740991L) {
                context.writer.writeString(Long.toString(value));
                return;
            }
        }

        // Every other case, including enums with neither enum flag, goes to the selected writer's
        // write2.
        propertySerializer.write2(context, propertyValue, fieldInfo.name, fieldInfo.fieldType, combinedFeatures);
    }

    /**
     * Reads the value the same way as getPropertyValue but skips the Hibernate check. It formats
     * the value only when there is a pattern and the declared field class is java.util.Date or
     * java.sql.Date; any other type, and null, comes back unchanged.
     */
    public final Object getFormattedValue(Object propertyValue) throws IllegalAccessException, InvocationTargetException {
        Object value;
        Method method = this.fieldInfo.method;
        if (method != null) {
            value = method.invoke(propertyValue);
        } else {
            value = this.fieldInfo.field.get(propertyValue);
        }

        if (dateFormat != null && value != null) {
            if (fieldInfo.fieldClass == Date.class || fieldInfo.fieldClass == java.sql.Date.class) {
                // A new SimpleDateFormat is built on each call, so no instance of that
                // non-thread-safe class is shared. The locale and time zone come from
                // DefaultFormats.
                SimpleDateFormat dateFormat = new SimpleDateFormat(this.dateFormat, DefaultFormats.defaultLocale);
                dateFormat.setTimeZone(DefaultFormats.defaultTimeZone);
                return dateFormat.format(value);
            }
        }

        return value;
    }
}
