package com.garrilix.tool2.base.module.privacyFolder2.picture

import com.garrilix.tool2.base.module.privacyFolder2.dialog.FolderDeleteHintDialog
import com.garrilix.tool2.base.module.privacy_player.privacyFolder.PrivacyFolderHelper

/** The second picture folder screen's presenter: delete asks first, then removes the ticked pictures. */
class PicturePrivacyFolderPresenter(@JvmField val activity: PicturePrivacyFolderActivity) {
    fun delete() {
        val selected = activity.adapter.selectedPaths
        FolderDeleteHintDialog(activity, {}, {
            PrivacyFolderHelper.delete(ArrayList(selected))
            selected.clear()
            activity.setEditMode(false)
            activity.mViewModel.getData(activity)
        }).show()
    }
}
