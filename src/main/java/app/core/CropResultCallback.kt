/*
 * Takes the crop library's result: on success it decodes the file at resultUri's path into a
 * bitmap and passes it, with the fragment's context, to the fragment's view model; a failed crop
 * shows a failure toast.
 */
package app.core

import android.graphics.BitmapFactory
import android.net.Uri

import com.garrilix.tool2.base.module.camera.fragment.ToolImageCropFragment
import com.yalantis.ucrop.callback.BitmapCropCallback

/**
 * 裁剪结果回调
 */
class CropResultCallback(@JvmField val fragment: ToolImageCropFragment) : BitmapCropCallback {

    override fun onBitmapCropped(
        resultUri: Uri,
        offsetX: Int,
        offsetY: Int,
        imageWidth: Int,
        imageHeight: Int
    ) {
        fragment.TAG
        resultUri.path

        val resultBitmap = BitmapFactory.decodeFile(resultUri.path)

        // decodeFile returns null when the path is unreadable or not an image, so this case gets
        // the same toast as onCropFailure and never reaches the view model.
        if (resultBitmap == null) {
            ToastUtils.show("裁剪失败")
            return
        }

        // 使用ViewModel处理裁剪结果
        fragment.mViewModel.handleCroppedBitmap(fragment.requireContext(), resultBitmap)
    }

    override fun onCropFailure(t: Throwable) {
        ToastUtils.show("裁剪失败")
    }
}
