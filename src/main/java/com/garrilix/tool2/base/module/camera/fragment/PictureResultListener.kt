/*
 * Receives PictureSelector results for ToolCameraFragment. Cancel is ignored, and nothing happens
 * when the host activity is finishing or destroyed or the list is null or empty; only the first
 * item is used. An image MIME type reads the item's paths on an IO coroutine in the fragment's
 * lifecycleScope, then runs a CameraResultTask on the UI thread; anything else shows a toast.
 */
package com.garrilix.tool2.base.module.camera.fragment

import androidx.lifecycle.lifecycleScope
import app.core.CameraResultTask
import app.core.Logger
import app.core.ToastUtils
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PictureResultListener(private val fragment: ToolCameraFragment) : OnResultCallbackListener<LocalMedia> {

    override fun onCancel() {
    }

    override fun onResult(result: ArrayList<LocalMedia>?) {
        Logger.e(fragment.TAG, "PictureSelector onResult $result")
        val lifecycleActivity = fragment.activity
        // A null activity does not stop processing here; the later post to the UI thread skips
        // itself through the safe call.
        if (lifecycleActivity != null && (lifecycleActivity.isFinishing || lifecycleActivity.isDestroyed)) {
            return
        }

        result?.let {
            if (result.isEmpty()) {
                return
            }
            val localMedia = result[0]
            if (localMedia == null) {
                return
            }

            if (PictureMimeType.isHasImage(localMedia.mimeType)) {
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    // 读取媒体的各个路径
                    localMedia.availablePath
                    localMedia.path
                    localMedia.compressPath
                    fragment.activity?.runOnUiThread(CameraResultTask(localMedia, fragment))
                }
            } else {
                ToastUtils.show("图片识别错误")
            }
        }
    }
}
