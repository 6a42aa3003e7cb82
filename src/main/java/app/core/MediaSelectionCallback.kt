/*
 * Receives picked media, copies each file into the privacy picture folder through
 * DirectoryDeleter.copyFile, and passes the list of copies to the optional callback; a cancelled
 * pick does nothing.
 */
package app.core

import android.content.Context
import com.garrilix.tool2.base.module.privacy_player.privacyFolder.PrivacyFolderHelper
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.io.File

class MediaSelectionCallback(
    private val context: Context,
    private val callback: Function1<ArrayList<File>, Unit>?
) : OnResultCallbackListener<LocalMedia> {

    override fun onResult(resultList: ArrayList<LocalMedia>) {
        val files = ArrayList<File>()

        resultList.forEach { media ->
            val sourceFile = File(media?.realPath)
            // Without a file name, only the extension, such as jpg, is passed as the name.
            val fileName = media?.fileName ?: sourceFile.extension

            val privacyFile = PrivacyFolderHelper.privacyPictureFile(
                context,
                fileName
            )

            DirectoryDeleter.copyFile(sourceFile, privacyFile)
            files.add(privacyFile)
        }

        callback?.invoke(files)
    }

    override fun onCancel() {
    }
}
