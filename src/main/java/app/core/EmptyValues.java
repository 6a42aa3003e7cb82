/*
 * Holds a shared empty set built from a zero-length String array.
 */
package app.core;

import java.util.Set;

public final class EmptyValues {
    public static final EmptyValues INSTANCE = new EmptyValues();
    public static final Set emptySet = CollectionUtils.toSet(new String[]{});
}
