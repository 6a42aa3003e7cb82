/*
 * When the preview animation ends, detaches itself, clears the fragment's animating flag, and sets
 * or clears the fullscreen window flag.
 */
package app.core

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.view.WindowManager
import com.luck.picture.libTool.SelectorPreviewFragment

class PreviewAnimationEndListener(
    private val animatorSet: AnimatorSet,
    private val fragment: SelectorPreviewFragment,
    private val fullScreen: Boolean
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        // Removing the listener first keeps it from firing again if the same AnimatorSet is
        // started again.
        animatorSet.removeListener(this)
        fragment.animating = false
        // The isAdded check guards requireActivity, which throws once the fragment is no longer
        // attached to an activity.
        if (fragment.isAdded()) {
            val window = fragment.requireActivity().getWindow()
            if (fullScreen) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

}
