/*
 * Animation listener that, when the animation ends, calls ρ on the holder and then sets the
 * callback's ሑ flag to false, in that order.
 */
package app.core;

import android.view.animation.Animation;

import com.alipay.sdk.m.c0.d;
import com.alipay.sdk.m.c0.e;

public final class AnimationEndListener extends AnimationListenerBase {
    public final d callback;
    public final e holder;

    public AnimationEndListener(d callback, e holder) {
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.holder.ρ();
        this.callback.ሑ = false;
    }
}
