package com.garrilix.tool2.base.module.privacy_player.privacyFolder.picture

import com.garrilix.tool2.base.module.privacy_player.privacyFolder.confirmDelete

/** The picture folder screen's presenter: its binding's clicks act on [activity]. */
class PicturePrivacyFolderPresenter(@JvmField val activity: PicturePrivacyFolderActivity) {
    fun delete() {
        confirmDelete(activity, activity.adapter.selectedPaths) { activity.mViewModel.getData(activity) }
    }
}
