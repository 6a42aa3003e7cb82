/*
 * Runnable that opens the picture privacy folder for mediaType 0 or the video one for 1 unless the
 * fragment came back from a selection, then finishes the fragment's activity either way.
 */
package app.core

import com.garrilix.tool2.base.module.privacy_player.privacyFolder.picture.PicturePrivacyFolderActivity
import com.garrilix.tool2.base.module.privacy_player.privacyFolder.video.VideoPrivacyFolderActivity
import com.garrilix.tool2.base.module.privacy_player.ui.ToolPhotoSelectFragment

/**
 * 按媒体类型启动私密文件夹 Activity 并结束当前页面的 Runnable
 */
class PrivacyFolderLauncher(val fragment: ToolPhotoSelectFragment) : Runnable {
    override fun run() {
        // Only an explicit false opens a folder; otherwise the activity just closes.
        if (fragment.isSelectBack == false) {
            // A mediaType other than 0 or 1 opens nothing.
            when (fragment.mediaType) {
                0 -> PicturePrivacyFolderActivity.start(fragment.requireContext())
                1 -> VideoPrivacyFolderActivity.start(fragment.requireContext())
            }
        }
        // activity is null once the fragment is detached, so finish is then skipped.
        fragment.activity?.finish()
    }
}
