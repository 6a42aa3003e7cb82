package app.core;

import com.garrilix.tool2.base.module.privacy_player.privacyFolder.PrivacyFolderHelper;

public abstract class PrivacyFolderHolder {

    /**
     * A single shared PrivacyFolderHelper, built with a null argument.
     */
    public static final PrivacyFolderHelper Companion = new PrivacyFolderHelper(null);
}
