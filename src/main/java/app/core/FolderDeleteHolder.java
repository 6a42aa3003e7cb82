/*
 * Holds a final reference to one folder-delete hint dialog; the reference is set in the
 * constructor and never reassigned.
 */
package app.core;

import com.garrilix.tool2.base.module.privacyFolder2.dialog.FolderDeleteHintDialog;

public final class FolderDeleteHolder {
    public final FolderDeleteHintDialog dialog;

    public FolderDeleteHolder(FolderDeleteHintDialog dialog) {
        this.dialog = dialog;
    }
}
