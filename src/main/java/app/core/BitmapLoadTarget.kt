/*
 * Adapts a Glide CustomTarget into two callbacks: a loaded bitmap goes to onResult, and a failed
 * load runs the base handling and then onFailure. Clearing is ignored, so no callback fires then.
 */
package app.core

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class BitmapLoadTarget(
    private val onFailure: () -> Unit,
    private val onResult: (Bitmap?) -> Unit
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        onResult(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        onFailure()
    }

    override fun onLoadCleared(placeholder: Drawable?) = Unit
}
