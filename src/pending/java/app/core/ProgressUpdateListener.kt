/*
 * Routes each ValueAnimator update to one of three targets chosen by kind: 0 treats the callback
 * as a LottieDrawable, 1 as the reward dialog, any other value as the withdraw dialog. The
 * target's real type must match kind, or the cast throws ClassCastException.
 */
package app.core

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.widget.ProgressBar

import com.airbnb.lottie.AsyncUpdates
import com.airbnb.lottie.LottieDrawable
import com.common.withdraw.dialog.ADTransitionRewardDialog
import com.common.withdraw.dialog.ADTransitionWithdrawDialog

class ProgressUpdateListener(val target: Drawable.Callback, val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val it = target as LottieDrawable

                val asyncUpdates = it.asyncUpdates
                // The drawable's own asyncUpdates setting wins; only when it is null does the
                // LottieConfig default decide.
                val asyncMode = (asyncUpdates ?: LottieConfig.defaultAsyncUpdates)
                if (asyncMode == AsyncUpdates.ENABLED) {
                    // With async updates only a redraw is requested; otherwise the composition
                    // layer is moved at once to the animator's absolute value.
                    it.invalidateSelf()
                } else {
                    val compositionLayer = it.compositionLayer
                    if (compositionLayer != null) {
                        compositionLayer.setProgress(it.animator.getAnimatedValueAbsolute())
                    }
                }
            }

            1 -> {
                val it = target as ADTransitionRewardDialog

                val animatedValue = animation.animatedValue
                val progress = animatedValue as Int
                val bar: ProgressBar? = it.binding?.progressBar
                // The bar is capped at 100, so a value of 120 shows 100; the animated value must
                // be an Int or the cast fails.
                bar?.progress = progress.takeIf { it<100 } ?:100
                if (progress>=100){
                    it.onProgressFinished()
                }
            }


            else -> {
                val it = target as ADTransitionWithdrawDialog

                val animatedValue = animation.animatedValue
                val progress = animatedValue as Int
                val bar: ProgressBar? = it.binding?.progressBar
                bar?.progress = progress.takeIf { it<100 } ?:100
                // onProgressFinished runs on every update at or above 100, not just the first.
                if (progress>=100){
                    it.onProgressFinished()
                }
            }
        }
    }
}
