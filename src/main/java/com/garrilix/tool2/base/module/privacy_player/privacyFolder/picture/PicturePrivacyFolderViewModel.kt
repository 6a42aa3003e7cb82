/*
 * Holds the current list of hidden pictures for the picture folder screen and refills it on
 * request.
 */
package com.garrilix.tool2.base.module.privacy_player.privacyFolder.picture

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.garrilix.tool2.base.module.privacy_player.privacyFolder.PrivacyFolderHelper
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import java.io.File

class PicturePrivacyFolderViewModel : BaseViewModel() {

    val folders: MutableLiveData<Sequence<File>> = MutableLiveData()

    fun getData(context: Context) {
        // Media type 0 selects the picture folder. The file listing runs on the calling thread,
        // and setting value must happen on the main thread.
        folders.value = PrivacyFolderHelper.privacyFiles(context, 0)
    }
}
