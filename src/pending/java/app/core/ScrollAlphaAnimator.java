/*
 * Runs one of two steps on a ScrollTarget, chosen by mode. Mode 0 sets the view's pivot at the
 * edge or corner the popup comes from and scrolls the content one measured width or height away
 * from that side. Any other mode starts a 0-to-1 FastOutSlowIn animator whose updates go to a
 * ScrollAlphaUpdateListener. Mode 0 reads measured sizes, so it needs the view already measured.
 */
package app.core;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public final class ScrollAlphaAnimator implements Runnable {
    public final int mode;
    public final ScrollTarget target;

    public ScrollAlphaAnimator(ScrollTarget target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        ScrollTarget target = this.target;
        switch (mode) {
            case 0: {
                // Sets the pivot and the starting scroll offset for the popup's direction
                View view = target.targetView;
                switch (target.popupAnimation) {
                    case ScrollAlphaFromLeft:
                        view.setPivotX(0.0F);
                        view.setPivotY(view.getMeasuredHeight() / 2);
                        // With View.scrollTo, a positive x shifts content left, so coming from the
                        // left means starting at +width; the right-side cases use -width.
                        target.startScrollX = view.getMeasuredWidth();
                        target.startScrollY = 0;
                        break;
                    case ScrollAlphaFromLeftTop:
                        view.setPivotX(0.0F);
                        view.setPivotY(0.0F);
                        target.startScrollX = view.getMeasuredWidth();
                        target.startScrollY = view.getMeasuredHeight();
                        break;
                    // Only startScrollY is set here; startScrollX keeps whatever value it already
                    // had, as with FromRight and FromBottom for the other axis.
                    case ScrollAlphaFromTop:
                        view.setPivotX(view.getMeasuredWidth() / 2);
                        view.setPivotY(0.0F);
                        target.startScrollY = view.getMeasuredHeight();
                        break;
                    case ScrollAlphaFromRightTop:
                        view.setPivotX(view.getMeasuredWidth());
                        view.setPivotY(0.0F);
                        target.startScrollX = -view.getMeasuredWidth();
                        target.startScrollY = view.getMeasuredHeight();
                        break;
                    case ScrollAlphaFromRight:
                        view.setPivotX(view.getMeasuredWidth());
                        view.setPivotY(view.getMeasuredHeight() / 2);
                        target.startScrollX = -view.getMeasuredWidth();
                        break;
                    case ScrollAlphaFromRightBottom:
                        // Example: for a 200 by 100 view coming from the bottom right, the pivot
                        // is (200, 100) and the start is (-200, -100), so the content begins one
                        // full size down and to the right.
                        view.setPivotX(view.getMeasuredWidth());
                        view.setPivotY(view.getMeasuredHeight());
                        target.startScrollX = -view.getMeasuredWidth();
                        target.startScrollY = -view.getMeasuredHeight();
                        break;
                    case ScrollAlphaFromBottom:
                        view.setPivotX(view.getMeasuredWidth() / 2);
                        view.setPivotY(view.getMeasuredHeight());
                        target.startScrollY = -view.getMeasuredHeight();
                        break;
                    case ScrollAlphaFromLeftBottom:
                        view.setPivotX(0.0F);
                        view.setPivotY(view.getMeasuredHeight());
                        target.startScrollX = view.getMeasuredWidth();
                        target.startScrollY = -view.getMeasuredHeight();
                        break;
                    // Other animations leave the pivot and start offsets unchanged, and the view
                    // is still scrolled to the stored values.
                    default:
                        break;
                }
                view.scrollTo(target.startScrollX, target.startScrollY);
                return;
            }
            default: {
                // Runs the scroll animation from 0 to 1
                ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                animator.addUpdateListener(new ScrollAlphaUpdateListener(this, 0));
                // Duration is taken from the target each time the animation starts.
                animator.setDuration(target.animationDuration).setInterpolator(new FastOutSlowInInterpolator());
                animator.start();
                return;
            }
        }
    }
}
