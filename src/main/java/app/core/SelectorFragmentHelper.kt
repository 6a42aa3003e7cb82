/*
 * Supplies the selector fragment's arrow-rotation and Glide-resume hooks through three listener
 * interfaces.
 */
package app.core

import android.animation.ObjectAnimator
import android.view.animation.LinearInterpolator
import com.bumptech.glide.Glide
import com.luck.picture.libTool.SelectorMainFragment

class SelectorFragmentHelper(private val fragment: SelectorMainFragment) :
    ArrowRotationListener, ScrollStateListener, SelectorEventListener {

    constructor(fragment: SelectorMainFragment, selectedSet: HashSet<*>) : this(fragment)

    override fun rotateArrow(isRotate: Boolean) {
        val arrowView = fragment.arrowView
        // Rotating goes from 0 to 180 degrees and un-rotating goes from 180 back to 0, both over
        // 250 ms at constant speed.
        val start = if (isRotate) 0f else 180f
        val end = if (isRotate) 180f else 0f
        
        ObjectAnimator.ofFloat(arrowView, "rotation", start, end).apply {
            duration = 250
            interpolator = LinearInterpolator()
            // this.start() is needed because a bare start inside apply would resolve to the local
            // Float named start, not to the animator's method.
            this.start()
        }
    }

    override fun resumeGlideRequests() {
        // Resumes requests only when an image engine is configured and the context is still alive,
        // so Glide is not called for a finished activity.
        if (fragment.config.imageEngine != null) {
            val context = fragment.requireContext()
            if (ActivityAliveUtil.isContextAlive(context)) {
                Glide.with(context).resumeRequests()
            }
        }
    }
}
