/*
 * Animator end callback that branches on mode over an untyped target, casting it to a
 * SmartRefreshLayout for mode 1, a LoadContext for mode 2 and a GestureView for every other mode;
 * a target of the wrong type throws ClassCastException when the animation ends.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import xyz.doikki.videocontroller.component.GestureView;

public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final int mode;
    public final Object target;


    public AnimatorEndListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (mode) {
            case 1:
                // Modes 1 and 2 act only when the animator is null or has a nonzero duration; an
                // end event from a zero-duration animator changes nothing.
                if (animator == null || animator.getDuration() != 0) {
                    SmartRefreshLayout layout = (SmartRefreshLayout) target;
                    layout.ͷ = null;
                    // When ρ is 0 and ဟ is neither None nor an opening or dragging state, None is
                    // passed to फ़ and the return skips the vice-state sync below.
                    if (layout.ρ == 0) {
                        RefreshState refreshState = layout.ဟ;
                        RefreshState refreshState2 = RefreshState.None;
                        if (refreshState != refreshState2 && !refreshState.isOpening && !refreshState.isDragging) {
                            layout.फ़(refreshState2);
                            return;
                        }
                    }
                    RefreshState refreshState3 = layout.ဟ;
                    if (refreshState3 != layout.ϔ) {
                        layout.setViceState(refreshState3);
                    }
                }
                break;
            case 2:
                // Mode 2 reaches the layout through loadContext.request; the LoadFinish check runs
                // after the noMoreData step, so it sees the state as Ч left it.
                if (animator == null || animator.getDuration() != 0) {
                    LoadContext loadContext = (LoadContext) target;
                    RefreshRequest refreshRequest = loadContext.request;
                    SmartRefreshLayout smartRefreshLayout = refreshRequest.layout;
                    smartRefreshLayout.আ = false;
                    if (refreshRequest.noMoreData) {
                        smartRefreshLayout.Ч(true);
                    }
                    SmartRefreshLayout smartRefreshLayout2 = loadContext.request.layout;
                    if (smartRefreshLayout2.ဟ == RefreshState.LoadFinish) {
                        smartRefreshLayout2.फ़(RefreshState.None);
                    }
                }
                break;
            default:
                // Only this branch calls the superclass; it then sets ҟ to visibility 8,
                // View.GONE.
                super.onAnimationEnd(animator);
                GestureView gestureView = (GestureView) target;
                gestureView.ҟ.setVisibility(8);
                break;
        }
    }

}
