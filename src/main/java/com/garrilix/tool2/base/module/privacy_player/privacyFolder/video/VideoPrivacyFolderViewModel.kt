/*
 * Loads the privacy-folder videos through PrivacyFolderHelper and publishes the result on folders
 * for observers; getData assigns value directly, so the callback must run on the main thread.
 */
package com.garrilix.tool2.base.module.privacy_player.privacyFolder.video

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.core.IterableSource
import com.garrilix.tool2.base.module.privacy_player.privacyFolder.PrivacyFolderHelper
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class VideoPrivacyFolderViewModel : BaseViewModel() {

    val folders: MutableLiveData<IterableSource> =
        MutableLiveData<IterableSource>()

    fun getData(context: Context) {
        PrivacyFolderHelper.getPrivacyVideo(context){
            folders.value = it
        }
    }


}
