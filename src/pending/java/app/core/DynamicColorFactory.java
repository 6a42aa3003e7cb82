/*
 * Function that turns an input into a library color value by dispatching on an index fixed at
 * construction. Index 0 casts the input to Double and passes it to a static DynamicColor method.
 * Indexes 1 through 28, and every other value, cast the input to DynamicScheme and pass it to one
 * of twenty-nine static MaterialDynamicColors methods. The input must match the cast for the
 * chosen index, or apply throws ClassCastException. The result is whatever the called method
 * returns.
 */
package app.core;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFactory implements Function {
    /**
     * Fixed selector; any value outside 0 to 28, negatives included, takes the default branch.
     */
    public final int index;

    public DynamicColorFactory(int index) {
        this.index = index;
    }

    @Override
    public final Object apply(Object input) {
        switch (this.index) {
            case 0:
                // This is the only branch that expects a Double rather than a DynamicScheme.
                return DynamicColor.ࠒ((Double) input);
            // Cases 1 to 28 each call a different MaterialDynamicColors method with the same
            // scheme argument.
            case 1:
                return MaterialDynamicColors.ൟ((DynamicScheme) input);
            case 2:
                return MaterialDynamicColors.ր((DynamicScheme) input);
            case 3:
                return MaterialDynamicColors.ਘ((DynamicScheme) input);
            case 4:
                return MaterialDynamicColors.ሑ((DynamicScheme) input);
            case 5:
                return MaterialDynamicColors.ఐ((DynamicScheme) input);
            case 6:
                return MaterialDynamicColors.আ((DynamicScheme) input);
            case 7:
                return MaterialDynamicColors.װ((DynamicScheme) input);
            case 8:
                return MaterialDynamicColors.Χ((DynamicScheme) input);
            case 9:
                return MaterialDynamicColors.ล((DynamicScheme) input);
            case 10:
                return MaterialDynamicColors.О((DynamicScheme) input);
            case 11:
                return MaterialDynamicColors.ଋ((DynamicScheme) input);
            case 12:
                return MaterialDynamicColors.ג((DynamicScheme) input);
            case 13:
                return MaterialDynamicColors.ధ((DynamicScheme) input);
            case 14:
                return MaterialDynamicColors.ݱ((DynamicScheme) input);
            case 15:
                return MaterialDynamicColors.Օ((DynamicScheme) input);
            case 16:
                return MaterialDynamicColors.ع((DynamicScheme) input);
            case 17:
                return MaterialDynamicColors.ଘ((DynamicScheme) input);
            case 18:
                return MaterialDynamicColors.ݪ((DynamicScheme) input);
            case 19:
                return MaterialDynamicColors.ڪ((DynamicScheme) input);
            case 20:
                return MaterialDynamicColors.ړ((DynamicScheme) input);
            case 21:
                return MaterialDynamicColors.պ((DynamicScheme) input);
            case 22:
                return MaterialDynamicColors.ڊ((DynamicScheme) input);
            case 23:
                return MaterialDynamicColors.ש((DynamicScheme) input);
            case 24:
                return MaterialDynamicColors.დ((DynamicScheme) input);
            case 25:
                return MaterialDynamicColors.ಕ((DynamicScheme) input);
            case 26:
                return MaterialDynamicColors.ҟ((DynamicScheme) input);
            case 27:
                return MaterialDynamicColors.ଯ((DynamicScheme) input);
            case 28:
                return MaterialDynamicColors.ͷ((DynamicScheme) input);
            // Covers every index not listed above. An out-of-range index, such as 40 or -1,
            // returns this method's value instead of raising an error.
            default:
                return MaterialDynamicColors.ഌ((DynamicScheme) input);
        }
    }
}
