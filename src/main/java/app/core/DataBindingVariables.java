/*
 * Maps data-binding variable ids 0 to 3 to their names in a four-slot SparseArray that is filled
 * once, during class initialization.
 */
package app.core;

import android.util.SparseArray;

public abstract class DataBindingVariables {
    public static final SparseArray variableNames;

    static {
        SparseArray sparseArray = new SparseArray(4);
        variableNames = sparseArray;
        sparseArray.put(0, "_all");
        sparseArray.put(1, "click");
        sparseArray.put(2, "controller");
        sparseArray.put(3, "ctrl");
    }
}
