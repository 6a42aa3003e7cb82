/*
 * Forwards two unrelated callbacks, and the single target changes role with them. An animation end
 * casts it to Animator and starts it. A touch-exploration change casts it to SearchBar and passes
 * the flag to SearchBar.ᆺ. A target of the other type throws ClassCastException.
 */
package app.core;

import android.animation.Animator;

import androidx.core.view.accessibility.AccessibilityManagerCompat;

import com.google.android.material.animation.AnimatableView;
import com.google.android.material.search.SearchBar;

public final class AnimationStateListener implements AccessibilityManagerCompat.TouchExplorationStateChangeListener, AnimatableView.Listener {
    public final Object target;

    public AnimationStateListener(Object target) {
        this.target = target;
    }
    
    @Override
    public final void onAnimationEnd() {
        ((Animator) this.target).start();
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean z) {
        SearchBar.ᆺ((SearchBar) this.target, z);
    }
}
