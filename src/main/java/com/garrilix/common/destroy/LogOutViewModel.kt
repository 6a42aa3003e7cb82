package com.garrilix.common.destroy

import androidx.lifecycle.MutableLiveData
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/** The account-deletion page: the server's answer to the deletion, and whether the notice page has loaded. */
class LogOutViewModel : BaseViewModel() {
    val logOutSuccess = MutableLiveData<Any?>()
    val pageFinished = MutableLiveData<Boolean>(false)
}
