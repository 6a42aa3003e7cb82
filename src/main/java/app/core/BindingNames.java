/*
 * Static table from integer ids 0 to 11 to binding property names, in alphabetical order, filled
 * once in the static initializer and read through KEYS.
 */
package app.core;

import android.util.SparseArray;

public abstract class BindingNames {
    public static final SparseArray KEYS;
    static {
        // Capacity 12 matches the twelve entries put below.
        SparseArray sparseArray = new SparseArray(12);
        KEYS = sparseArray;
        sparseArray.put(0, "_all");
        sparseArray.put(1, "callback");
        sparseArray.put(2, "click");
        sparseArray.put(3, "controller");
        sparseArray.put(4, "ctrl");
        sparseArray.put(5, "errorDes");
        sparseArray.put(6, "errorDescription");
        sparseArray.put(7, "isTransparent");
        sparseArray.put(8, "mIsTransparent");
        sparseArray.put(9, "resource");
        sparseArray.put(10, "tipBean");
        sparseArray.put(11, "vm");
    }
}
