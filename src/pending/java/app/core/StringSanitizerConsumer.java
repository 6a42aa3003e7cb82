/*
 * Passes each accepted String to one of two IntentSanitizer static methods chosen by mode: 0 picks
 * the first, and any other value picks the second.
 */
package app.core;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Consumer;

public final class StringSanitizerConsumer implements Consumer {
    public final int mode;

    public StringSanitizerConsumer(int mode) {
        this.mode = mode;
    }

    @Override
    public final void accept(Object obj) {
        switch (mode) {
            case 0:
                // A non-String argument throws ClassCastException.
                IntentSanitizer.ة((String) obj);
                break;
            default:
                IntentSanitizer.ᆺ((String) obj);
                break;
        }
    }
}
