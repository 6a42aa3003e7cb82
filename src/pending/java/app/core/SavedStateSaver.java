/*
 * Supplies a SavedStateHandle's state to a SavedStateRegistry: saveState returns the Bundle from
 * SavedStateHandle.ᆺ for the held handle, and both kind branches make that same call.
 */
package app.core;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.savedstate.SavedStateRegistry;

public final class SavedStateSaver implements SavedStateRegistry.SavedStateProvider {
    public final int kind;
    public final SavedStateHandle handle;

    public SavedStateSaver(SavedStateHandle handle, int kind) {
        this.kind = kind;
        this.handle = handle;
    }

    @Override
    public final Bundle saveState() {
        if (kind != 0) {
            return SavedStateHandle.ᆺ(handle);
        }
        return SavedStateHandle.ᆺ(handle);
    }
}
