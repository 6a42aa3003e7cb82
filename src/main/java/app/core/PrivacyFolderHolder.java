/*
 * Holds one PrivacyFolderHelper, created at class initialization and shared through the static
 * Companion field.
 */
package app.core;

import com.garrilix.tool2.base.module.privacy_player.privacyFolder.PrivacyFolderHelper;

public abstract class PrivacyFolderHolder {

    /**
     * A single shared PrivacyFolderHelper.
     */
    public static final PrivacyFolderHelper Companion = new PrivacyFolderHelper();
}
