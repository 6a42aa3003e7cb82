package com.daltalin.gm.viewmodel

import androidx.lifecycle.MutableLiveData
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * Keeps the latest answers to the game host's permission requests. Callers make a new instance each
 * time, so the answers live in the companion.
 */
class PermissionViewModel : BaseViewModel() {
    fun onLocationResult(granted: Boolean) {
        locationGranted.postValue(granted)
    }

    fun onAppListPermissionChanged(granted: Boolean) {
        appListGranted.postValue(granted)
    }

    companion object {
        val locationGranted = MutableLiveData<Boolean>()
        val appListGranted = MutableLiveData<Boolean>()
    }
}
