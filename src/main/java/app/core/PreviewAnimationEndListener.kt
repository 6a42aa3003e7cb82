package app.core

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import com.luck.picture.libTool.SelectorPreviewFragment

class PreviewAnimationEndListener(
    private val animatorSet: AnimatorSet,
    private val fragment: SelectorPreviewFragment,
    private val fullScreen: Boolean
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        // Removing the listener first keeps it from firing again if the set is restarted.
        animatorSet.removeListener(this)
        fragment.animating = false
        // requireActivity throws once the fragment is detached, so the window is only touched
        // while added.
        if (fragment.isAdded()) {
            val window = fragment.requireActivity().getWindow()
            if (fullScreen) {
                window.setFlags(1024, 1024)
            } else {
                window.clearFlags(1024)
            }
        }
    }

}
