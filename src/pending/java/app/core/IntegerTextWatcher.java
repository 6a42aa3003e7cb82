/*
 * Keeps target.inputValue in step with the text by parsing each change as an integer; only
 * onTextChanged does anything.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;

public final class IntegerTextWatcher implements TextWatcher {
    public final com.garrilix.lib_measure.MeasureInputHolder target;

    public IntegerTextWatcher(com.garrilix.lib_measure.MeasureInputHolder fragment) {
        target = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int before, int count, int after) {
        Integer val = IntParser.parseInteger(String.valueOf(charSequence));
        // A null parse result stores 0. For example, "42" stores 42, while text for which
        // IntParser.parseInteger returns null resets the value to 0.
        int parsed = val != null ? val.intValue() : 0;
        target.inputValue = parsed;
    }
}
