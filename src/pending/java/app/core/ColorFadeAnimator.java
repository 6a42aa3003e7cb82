/*
 * Fades a view's background between transparent and a target color with ARGB interpolation for
 * popup show and dismiss animations.
 */
package app.core;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.lxj.xpopup.enums.PopupAnimation;

public final class ColorFadeAnimator extends BaseViewAnimator {
    /**
     * Neither colorValue nor colorEvaluator is set by the constructor, so both must be assigned
     * before animateIn or animateOut runs.
     */
    public int colorValue;
    public ArgbEvaluator colorEvaluator;

    public ColorFadeAnimator(View view, int i, PopupAnimation popupAnimation) {
        super(view, i, popupAnimation);
    }

    @Override
    public final void prepare() {
        // Clearing to 0, fully transparent, matches the start value that animateIn animates from.
        this.mView.setBackgroundColor(0);
    }

    @Override
    public final void animateIn() {
        // Animates from 0 to colorValue over the inherited duration, and each frame goes to an
        // update relay tagged 0.
        ValueAnimator ofObject = ValueAnimator.ofObject(this.colorEvaluator, 0, Integer.valueOf(this.colorValue));
        ofObject.addUpdateListener(new AnimatorUpdateRelay(this, 0));
        ofObject.setInterpolator(new FastOutSlowInInterpolator());
        ofObject.setDuration(this.duration).start();
    }

    @Override
    public final void animateOut() {
        // While locked is set, the fade-out is skipped entirely, including its end listener.
        if (this.locked) {
            return;
        }
        ValueAnimator ofObject = ValueAnimator.ofObject(this.colorEvaluator, Integer.valueOf(this.colorValue), 0);
        ofObject.addUpdateListener(new AnimatorUpdateRelay(this, 1));
        // Only the outgoing animation registers an end listener.
        ofObject.addListener(new AnimatorEndRelay(this, 0));
        ofObject.setInterpolator(new FastOutSlowInInterpolator());
        ofObject.setDuration(this.duration).start();
    }
}
