/*
 * Observer decorator that uses three flags on the shared ProtectedUnPeekLiveDataV3 to decide
 * whether a change reaches the wrapped observer. Because it writes those flags, every wrapper on
 * the same live data affects the others.
 */
package app.core;

import androidx.lifecycle.Observer;

import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveDataV3;

public final class ObserverWrapper implements Observer {
    public final ProtectedUnPeekLiveDataV3 liveData;
    public final Observer observer;

    public ObserverWrapper(ProtectedUnPeekLiveDataV3 protectedUnPeekLiveDataV3, Observer observer) {
        this.liveData = protectedUnPeekLiveDataV3;
        this.observer = observer;
    }
    /**
     * When ᆺ is set, the change is swallowed and the flags become ᆺ false, ة true and ρ false.
     * Otherwise the first change seen with ة clear sets ة and ρ and is delivered, and later
     * changes pass only while ρ is true. Example, with all three flags starting false: the first
     * change is delivered, so later ones are delivered too. If ᆺ was true at the first change
     * instead, that change is swallowed, and every later one is dropped while ρ stays false.
     */
    @Override
    public final void onChanged(Object obj) {
        ProtectedUnPeekLiveDataV3 protectedUnPeekLiveDataV3 = this.liveData;
        if (protectedUnPeekLiveDataV3.ᆺ) {
            protectedUnPeekLiveDataV3.ة = true;
            protectedUnPeekLiveDataV3.ρ = false;
            protectedUnPeekLiveDataV3.ᆺ = false;
            return;
        }
        Observer observer = this.observer;
        if (!protectedUnPeekLiveDataV3.ة) {
            protectedUnPeekLiveDataV3.ة = true;
            protectedUnPeekLiveDataV3.ρ = true;
            observer.onChanged(obj);
        } else if (protectedUnPeekLiveDataV3.ρ) {
            observer.onChanged(obj);
        }
    }
}
