/*
 * Reacts to uCrop image transform callbacks for ToolImageCropFragment; only a failed image load
 * does anything, and it shows a toast.
 */
package com.garrilix.tool2.base.module.camera.fragment

import androidx.lifecycle.lifecycleScope
import app.core.ToastUtils
import com.yalantis.ucrop.view.TransformImageView
import kotlinx.coroutines.launch

class CropTransformListener(private val fragment: ToolImageCropFragment) : TransformImageView.TransformImageListener {
    override fun onLoadComplete() {
    }

    override fun onLoadFailure(e: Exception) {
        // lifecycleScope is cancelled on destroy, so a late failure shows nothing; runCatching
        // drops any error from the toast.
        fragment.lifecycleScope.launch {
            runCatching {
                ToastUtils.show("图片加载失败")
            }
        }
    }

    override fun onRotate(currentAngle: Float) {}

    override fun onScale(currentScale: Float) {}
}
