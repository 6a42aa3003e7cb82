package com.garrilix.tool2.base.module.privacy_player.privacyFolder.video

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.core.IterableSource
import app.core.PrivacyFolderHolder
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class VideoPrivacyFolderViewModel : BaseViewModel() {

    val folders: MutableLiveData<IterableSource> =
        MutableLiveData<IterableSource>()

    /**
     * Uses setValue, which LiveData only allows on the main thread, so the callback must arrive
     * there.
     */
    fun getData(context: Context) {
        PrivacyFolderHolder.getPrivacyVideo(context){
            folders.value = it
        }
    }


}
