package com.garrilix.common.app

import androidx.lifecycle.MutableLiveData

/** App state that screens post: the splash finished loading, the account was deleted. */
class AppStateManager private constructor() {

    val readyLiveData = MutableLiveData<Boolean>()
    val loggedOut = MutableLiveData<Boolean>()

    companion object {
        private val INSTANCE by lazy { AppStateManager() }

        @JvmStatic
        fun getInstance(): AppStateManager = INSTANCE
    }
}
