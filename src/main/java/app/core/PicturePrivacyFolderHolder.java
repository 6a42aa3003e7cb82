/*
 * Keeps a PicturePrivacyFolderActivity in a final field that is set once at construction.
 */
package app.core;

import com.garrilix.tool2.base.module.privacy_player.privacyFolder.picture.PicturePrivacyFolderActivity;

public final class PicturePrivacyFolderHolder {
    public final PicturePrivacyFolderActivity activity;

    public PicturePrivacyFolderHolder(PicturePrivacyFolderActivity activity) {
        this.activity = activity;
    }
}
