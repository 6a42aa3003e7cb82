/*
 * Precomputes a NameHasher hash for each name, in the same order as the names. resolveAll resolves
 * every name through the context with its hash and arg2, and returns the results in name order.
 */
package app.core;

import java.util.ArrayList;

public final class HashedNameList implements IndexedOperation {
    public final String[] names;
    public final long[] hashes;

    public HashedNameList(String[] names) {
        this.names = names;
        // Same length as names, so index i of both arrays refers to one name; an empty names array
        // makes resolveAll return an empty list.
        hashes = new long[names.length];
        int i = 0;
        while (true) {
            long[] hashValues = hashes;
            if (i < hashValues.length) {
                hashValues[i] = NameHasher.hash(names[i]);
                i++;
            } else {
                return;
            }
        }
    }

    @Override
    public final Object resolveAll(FilterContext context, Object arg1, Object arg2) {
        String[] strArr;
        ArrayList arrayList = new ArrayList(names.length);
        for (int i = 0; i < (strArr = names).length; i++) {
            arrayList.add(context.resolve(hashes[i], strArr[i], arg2));
        }
        return arrayList;
    }
}
