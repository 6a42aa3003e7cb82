/*
 * Static sparse map from integer keys 0 and 1 to fixed string names, filled once at class load.
 */
package app.core;

import android.util.SparseArray;

public abstract class DataBinderKeys {

    public static final SparseArray keyMap = new SparseArray(2);

    static {
        keyMap.put(0, "_all");
        keyMap.put(1, "ctrl");
    }
}
