/*
 * Maps the single binding ID 0 to "_all" in a static SparseArray that is filled when the class
 * loads.
 */
package app.core;

import android.util.SparseArray;

public abstract class LayoutBindingIds {
    public static final SparseArray bindingIds = new SparseArray(1);

    static {
        bindingIds.put(0, "_all");
    }
}
