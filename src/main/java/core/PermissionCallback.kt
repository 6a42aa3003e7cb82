package core

import app.core.MediaSelectionCallback
import com.garrilix.tool2.base.module.privacyFolder2.picture.PicturePrivacyFolderActivity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType

/** The second folder screen's add permission: once granted, the gallery's picks are copied into the folder. */
class PermissionCallback(private val activity: PicturePrivacyFolderActivity, private val kind: Int) : app.core.PermissionCallback {
    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
        if (!allGranted) return
        PictureSelector.create(activity).openGallery(SelectMimeType.ofImage())
            .forResult(MediaSelectionCallback(activity) { activity.reload() })
    }
}
