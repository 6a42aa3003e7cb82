package app.core;

import android.util.SparseArray;

/** The binding variable names of the com.daltalin.gm layouts, by their BR id. */
public final class BindingBrNames {
    public static final SparseArray<String> brNames = new SparseArray<>();

    static {
        brNames.put(0, "_all");
        brNames.put(1, "viewModel");
        brNames.put(5, "errorText");
        brNames.put(6, "proxy");
        brNames.put(7, "useTransparentBackground");
        brNames.put(8, "vm");
    }

    private BindingBrNames() {
    }
}
