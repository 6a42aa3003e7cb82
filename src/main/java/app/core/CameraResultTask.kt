/*
 * Runs one of two follow-ups for the camera screen, chosen by which constructor built the task. A
 * picked LocalMedia is resolved to a file path and compressed through
 * ToolCameraFragment.compressImage. A captured File is handed to a new ToolImageCropFragment
 * opened through BaseReplaceFragmentActivity. The private constructor stores the payload as Any
 * with a kind tag, and run casts it back by that tag, so kind and payload type must stay paired or
 * the cast fails.
 */
package app.core

import android.content.ContentResolver
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import com.garrilix.tool2.base.module.BaseReplaceFragmentActivity
import com.garrilix.tool2.base.module.camera.fragment.ToolCameraFragment
import com.garrilix.tool2.base.module.camera.fragment.ToolImageCropFragment
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

/**
 * 相机结果处理任务：把选中的图片交给 [ToolCameraFragment] 处理，
 * 或把拍照文件交给图片裁切页面。
 */
class CameraResultTask private constructor(
    private val fragment: ToolCameraFragment,
    private val payload: Any,
    private val kind: Int
) : Runnable {
    constructor(media: LocalMedia, fragment: ToolCameraFragment) : this(
        fragment = fragment,
        payload = media,
        kind = 0
    )

    constructor(fragment: ToolCameraFragment, file: File) : this(
        fragment = fragment,
        payload = file,
        kind = 1
    )

    override fun run() {
        when (kind) {
            0 -> {
                val media = payload as LocalMedia
                // A content URI has no direct file, so its filesystem path is read from the
                // MediaStore DATA column of the matching row; any other available path is used as
                // is.
                val path = if (PictureMimeType.isContent(media.availablePath)) {
                    val uri = Uri.parse(media.availablePath)
                    var resolvedPath: String? = null
                    // Only the content scheme is queried; if isContent matched but the parsed
                    // scheme differs, resolvedPath stays null and the task returns without
                    // compressing.
                    if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
                        val cursor = fragment.mActivity.contentResolver.query(
                            uri,
                            arrayOf(MediaStore.MediaColumns.DATA),
                            null,
                            null,
                            null
                        )
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                // Only the first row is read, so a URI matching several rows uses
                                // the first row's path.
                                val columnIndex =
                                    cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                                if (columnIndex > -1) {
                                    resolvedPath = cursor.getString(columnIndex)
                                }
                            }
                            cursor.close()
                        }
                    }
                    // A picked image with no file path (no row, or an empty data column) is dropped.
                    resolvedPath ?: return
                } else {
                    media.availablePath
                }
                // Both branches reach here with a non-null path, so File(path) never wraps null.
                ToolCameraFragment.compressImage(fragment, File(path))
            }
            else -> {
                val file = payload as File
                val cropFragment = ToolImageCropFragment()
                // The crop page receives the capture's absolute path under the key image_path.
                val args = Bundle().apply {
                    putString("image_path", file.absolutePath)
                }
                // Launching through the fragment's activityLauncher lets the result of the crop
                // page come back through that launcher.
                BaseReplaceFragmentActivity.replaceFragmentByLauncher(
                    cropFragment,
                    fragment.activity,
                    args,
                    fragment.activityLauncher
                )
            }
        }
    }
}
