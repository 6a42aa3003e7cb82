package app.core

import android.app.Activity
import com.garrilix.tool2.base.module.camera.fragment.ToolImageCropFragment

/**
 * The crop page's deferred steps: 0 fits the picture once the views are laid out, 1 redraws the
 * frame over it, 2 reports the saved crop back (RESULT_OK) and closes the page.
 */
class CropTask(private val fragment: ToolImageCropFragment, private val step: Int) : Runnable {
    override fun run() {
        when (step) {
            0 -> fragment.getCropImageView2().setImageToWrapCropBounds(false)
            1 -> fragment.getOverlayView2().invalidate()
            else -> fragment.activity?.let {
                it.setResult(Activity.RESULT_OK)
                it.finish()
            }
        }
    }
}
