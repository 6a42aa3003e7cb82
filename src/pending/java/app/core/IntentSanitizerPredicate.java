/*
 * Predicate whose kind value picks one IntentSanitizer.Builder check to run on the tested value,
 * with the default going to Predicate.ρ.
 */
package app.core;

import android.content.ClipData;
import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class IntentSanitizerPredicate implements Predicate {

    
    /**
     * Values 0 to 10 map to Builder methods; every other value, including negative ones, uses
     * Predicate.ρ.
     */
    public final int kind;

    public IntentSanitizerPredicate(int i) {
        this.kind = i;
    }

    @Override
    public final boolean test(Object value) {
        // Kinds 0 and 1 pass the value uncast; the others cast it to String, Uri, ComponentName or
        // ClipData, so a value of the wrong type throws ClassCastException.
        switch (kind) {
            case 0:
                return IntentSanitizer.Builder.ҟ(value);
            case 1:
                return IntentSanitizer.Builder.බ(value);
            case 2:
                return IntentSanitizer.Builder.ಲ((String) value);
            case 3:
                return IntentSanitizer.Builder.ࠒ((Uri) value);
            case 4:
                return IntentSanitizer.Builder.ᆺ((String) value);
            case 5:
                return IntentSanitizer.Builder.ଘ((String) value);
            case 6:
                return IntentSanitizer.Builder.מ((String) value);
            case 7:
                return IntentSanitizer.Builder.ਘ((ComponentName) value);
            case 8:
                return IntentSanitizer.Builder.ة((Uri) value);
            case 9:
                return IntentSanitizer.Builder.ۺ((ClipData) value);
            case 10:
                return IntentSanitizer.Builder.ଯ((ComponentName) value);
            default:
                return Predicate.ρ(value);
        }
    }
}
