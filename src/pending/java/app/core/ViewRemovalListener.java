/*
 * Acts only in onAnimationEnd: removeView is called on container with child first, then tag is
 * passed to container.պ.ة, and container.ሑ is set to false.
 */
package app.core;

import android.view.animation.Animation;

import com.alipay.sdk.m.c0.d;
import com.alipay.sdk.m.c0.e;

/**
 * Removes the child view from its container when the animation ends.
 */
public final class ViewRemovalListener extends AnimationListenerBase {
	public final d container;
	public final e child;
	public final String tag;

	public ViewRemovalListener(d container, e child, String tag) {
		this.container = container;
		this.child = child;
		this.tag = tag;
	}

	@Override
	public final void onAnimationEnd(Animation anim) {
		d container = this.container;
		container.removeView(this.child);
		container.պ.ة(this.tag);
		container.ሑ = false;
	}
}
