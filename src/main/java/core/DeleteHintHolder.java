package core;

import com.garrilix.tool2.base.module.privacy_player.privacyFolder.dialog.FolderDeleteHintDialog;

/** The delete-hint layout's presenter: the dialog whose callbacks its buttons run. */
public final class DeleteHintHolder {
    public final FolderDeleteHintDialog dialog;

    public DeleteHintHolder(FolderDeleteHintDialog dialog) {
        this.dialog = dialog;
    }
}
