/*
 * Animator listener that dispatches on mode to drive one of four targets from a ValueAnimator.
 * Modes 0 and 1 animate a ScrollTarget's view in and out, with alpha, scroll offset and scale all
 * following the fraction. Mode 2 redraws a drawer popup, and any other mode stores the animated
 * integer in a full-screen popup and redraws it. The target must match the mode, since it is cast
 * without checks.
 */
package app.core;

import android.animation.ValueAnimator;
import android.view.View;

import com.lxj.xpopup.core.DrawerPopupView;
import com.lxj.xpopup.impl.FullScreenPopupView;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object target;

    public AnimationUpdateListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0: {
                // Show animation: alpha and scale rise from 0 to 1 while the scroll offset moves
                // from the saved start toward 0; e.g. at fraction 0.5 with startScrollX 100, the
                // view scrolls to 50 and is half opaque.
                float animatedFraction = valueAnimator.getAnimatedFraction();
                ScrollAlphaAnimator scrollAlphaAnimator = (ScrollAlphaAnimator) this.target;
                scrollAlphaAnimator.target.targetView.setAlpha(animatedFraction);
                ScrollTarget scrollTarget = scrollAlphaAnimator.target;
                View view = scrollTarget.targetView;
                Integer valueOf = Integer.valueOf(scrollTarget.startScrollX);
                Integer num = 0;
                view.scrollTo(scrollTarget.intEvaluator.evaluate(animatedFraction, valueOf, num), scrollTarget.intEvaluator.evaluate(animatedFraction, Integer.valueOf(scrollTarget.startScrollY), num));
                scrollTarget.targetView.setScaleX(animatedFraction);
                // When onlyScaleX is set, only the horizontal scale changes.
                if (!scrollTarget.onlyScaleX) {
                    scrollTarget.targetView.setScaleY(animatedFraction);
                    return;
                }
                return;
            }
            case 1: {
                // Reverse of mode 0: alpha and scale fall to 0 while the scroll moves from 0 to
                // the saved start; at fraction 0.25 with startScrollX 100 the view sits at 25 with
                // alpha 0.75.
                float animatedFraction2 = valueAnimator.getAnimatedFraction();
                ScrollTarget scrollTarget2 = (ScrollTarget) this.target;
                float f = 1.0f - animatedFraction2;
                scrollTarget2.targetView.setAlpha(f);
                View view2 = scrollTarget2.targetView;
                Integer num2 = 0;
                view2.scrollTo(scrollTarget2.intEvaluator.evaluate(animatedFraction2, num2, Integer.valueOf(scrollTarget2.startScrollX)), scrollTarget2.intEvaluator.evaluate(animatedFraction2, num2, Integer.valueOf(scrollTarget2.startScrollY)));
                scrollTarget2.targetView.setScaleX(f);
                if (!scrollTarget2.onlyScaleX) {
                    scrollTarget2.targetView.setScaleY(f);
                    return;
                }
                return;
            }
            case 2:
                DrawerPopupView drawerPopupView = (DrawerPopupView) this.target;
                ((Integer) valueAnimator.getAnimatedValue()).intValue();
                drawerPopupView.getClass();
                // postInvalidate schedules a redraw and may be called from any thread.
                drawerPopupView.postInvalidate();
                return;
            default:
                FullScreenPopupView fullScreenPopupView = (FullScreenPopupView) this.target;
                // The animated value must be an Integer; it is stored before postInvalidate so the
                // next draw sees it.
                fullScreenPopupView.ҟ = (Integer) valueAnimator.getAnimatedValue();
                fullScreenPopupView.postInvalidate();
                return;
        }
    }
}
