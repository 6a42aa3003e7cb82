/*
 * Remembers, for each pair of method name and class name, the most specific declaring class
 * registered so far. registerMethod tells the caller whether the new method is at least as
 * specific as the one already stored.
 */
package app.core;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public final class ReflectionCache {
    public boolean dirty;
    public Class ownerClass;
    public final ArrayList methods = new ArrayList();
    public final HashMap cache = new HashMap();
    public final HashMap declaringClasses = new HashMap();
    /**
     * Reused by every registerMethod call, so calls must not run concurrently.
     */
    public final StringBuilder keyBuilder = new StringBuilder(128);

    /**
     * The key is name, '>' and class name, for example "toString>com.x.Foo". The first
     * registration for a key returns true. A later method whose declaring class is a subclass of,
     * or equal to, the stored one replaces it and returns true. Otherwise the previous class is
     * put back and false is returned.
     */
    public final boolean registerMethod(Class cls, Method method) {
        StringBuilder sb = this.keyBuilder;
        sb.setLength(0);
        String str = sb.append(method.getName()).append('>').append(cls.getName()).toString();
        Class<?> declaringClass = method.getDeclaringClass();
        HashMap hashMap = this.declaringClasses;
        Class cls2 = (Class) hashMap.put(str, declaringClass);
        if (cls2 == null || cls2.isAssignableFrom(declaringClass)) {
            return true;
        }
        hashMap.put(str, cls2);
        return false;
    }
}
