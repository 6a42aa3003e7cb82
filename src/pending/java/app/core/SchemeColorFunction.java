/*
 * Maps a DynamicScheme to a color value by passing the scheme and a wrapped function to one of two
 * DynamicColor helpers, chosen by mode.
 */
package app.core;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;

import java.util.function.Function;

public final class SchemeColorFunction implements Function {
    public final Function delegate;
    public final int mode;

    public SchemeColorFunction(Function delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public final Object apply(Object schemeObj) {
        int i = this.mode;
        Function function = this.delegate;
        DynamicScheme scheme = (DynamicScheme) schemeObj;
        // Mode 0 selects ۺ; every other mode, not just 1, selects ᆺ.
        switch (i) {
            case 0:
                return DynamicColor.ۺ(function, scheme);
            default:
                return DynamicColor.ᆺ(function, scheme);
        }
    }
}
