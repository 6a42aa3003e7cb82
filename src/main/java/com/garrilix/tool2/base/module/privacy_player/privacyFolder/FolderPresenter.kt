package com.garrilix.tool2.base.module.privacy_player.privacyFolder

import com.garrilix.tool2.base.module.privacy_player.privacyFolder.dialog.FolderDeleteHintDialog

/**
 * Deleting from a folder screen: a hint dialog asks first; on delete the
 * selected files go and the list is read again.
 */
internal fun confirmDelete(activity: android.app.Activity, selectedPaths: MutableList<String>, reload: () -> Unit) {
    FolderDeleteHintDialog(activity, {}, {
        PrivacyFolderHelper.delete(ArrayList(selectedPaths))
        selectedPaths.clear()
        reload()
    }).show()
}
