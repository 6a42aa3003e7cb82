/*
 * Once the album permission is granted, opens a one-image gallery from the camera page and routes
 * the pick to PictureResultListener. A denial keeps the interface's default no-op.
 */
package app.core

import com.garrilix.tool2.base.module.camera.fragment.PictureResultListener
import com.garrilix.tool2.base.module.camera.fragment.ToolCameraFragment
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType

/** The camera page's album permission: once granted, the gallery opens for one picture. */
class PermissionCallback5(private val fragment: ToolCameraFragment, private val kind: Int) : PermissionCallback {
    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
        // A partial grant opens nothing, and the picker is started only while the fragment is
        // attached.
        if (!allGranted || !fragment.isAdded) return
        PictureSelector.create(fragment).openGallery(SelectMimeType.ofImage()).setMaxSelectNum(1)
            .forResult(PictureResultListener(fragment))
    }
}
