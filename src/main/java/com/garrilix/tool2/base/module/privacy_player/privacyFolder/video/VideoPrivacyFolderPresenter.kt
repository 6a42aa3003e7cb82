package com.garrilix.tool2.base.module.privacy_player.privacyFolder.video

import com.garrilix.tool2.base.module.privacy_player.privacyFolder.confirmDelete

/** The video folder screen's presenter: its binding's clicks act on [activity]. */
class VideoPrivacyFolderPresenter(@JvmField val activity: VideoPrivacyFolderActivity) {
    fun delete() {
        confirmDelete(activity, activity.adapter.selectedPaths) { activity.mViewModel.getData(activity) }
    }
}
