/*
 * Maps twelve integer binding IDs, 0 through 11, to property names in a static SparseArray that is
 * filled once when the class loads.
 */
package app.core;

import android.util.SparseArray;

public abstract class BindingKeys {
    /**
     * The initial capacity of 12 matches the twelve entries put below, so the array never grows
     * while it is filled.
     */
    public static final SparseArray bindingIds = new SparseArray(12);

    static {
        bindingIds.put(0, "_all");
        bindingIds.put(1, "callback");
        bindingIds.put(2, "click");
        bindingIds.put(3, "controller");
        bindingIds.put(4, "ctrl");
        bindingIds.put(5, "errorDes");
        bindingIds.put(6, "errorDescription");
        bindingIds.put(7, "isTransparent");
        bindingIds.put(8, "mIsTransparent");
        bindingIds.put(9, "resource");
        bindingIds.put(10, "tipBean");
        bindingIds.put(11, "vm");
    }
}
